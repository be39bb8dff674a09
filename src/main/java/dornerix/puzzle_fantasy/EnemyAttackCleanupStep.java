/*
 * Last step of the enemy attack chain, reaching the BattleScene through EnemyAttackDefeatStep and
 * EnemyAttackHitStep. Each hit slot's enemyBars2 entry goes to af(). A hit slot with hp at or
 * below zero also sends its eight party-side objects to af(). If no slot has hp above zero,
 * showBattleIntro runs. Otherwise endTurn runs.
 */
package dornerix.puzzle_fantasy;

class EnemyAttackCleanupStep implements org.andengine.b.b.b.a {

	final EnemyAttackDefeatStep parent;
	
	EnemyAttackCleanupStep(EnemyAttackDefeatStep parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b timer) {
		//スプライト取り外し
		boolean hasFinished = true;
		for(int i = 0; i < 6; i++){
			if(parent.parent.parent.hitFlags[i]){
				parent.parent.parent.enemyBars2[i].af();
			}
			
			if(parent.parent.parent.hitFlags[i]){
				if(0 >= parent.parent.parent.hp[i]){
					parent.parent.parent.partyAnimated.get(i).af();
					parent.parent.parent.partyAttributeIcons.get(i).af();
					parent.parent.parent.partyAilmentIcons.get(i).af();
					parent.parent.parent.atkStatusIcons.get(i).af();
					parent.parent.parent.defenseIcons.get(i).af();
					parent.parent.parent.partyBarBackgrounds.get(i).af();

					parent.parent.parent.partyHpGauges[i].af();
					parent.parent.parent.partySpGauges[i].af();
				}
			}
		}
		for(int i = 0; i < 6; i++){
			if(0 < parent.parent.parent.hp[i]){
				hasFinished = false;
				break;
			}
		}
		if(hasFinished){
			parent.parent.parent.showBattleIntro();
		}else{
			parent.parent.parent.endTurn();
		}
	}
}
