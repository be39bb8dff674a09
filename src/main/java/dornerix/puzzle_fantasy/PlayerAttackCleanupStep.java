/*
 * Third and last step of the player attack chain, reached from PlayerAttackDefeatStep, so
 * parent.parent.parent is the BattleScene. Each hit slot has its enemyBars2 entry passed to af().
 * A hit slot whose enemyHp is at or below zero also has every other per-slot object passed to
 * af(). If all six enemies are down, it ends the stage or moves to the next battle; otherwise it
 * sets currentSlot to 0 and calls chargeSkills.
 */
package dornerix.puzzle_fantasy;

class PlayerAttackCleanupStep implements org.andengine.b.b.b.a {

	final PlayerAttackDefeatStep parent;
	
	PlayerAttackCleanupStep(PlayerAttackDefeatStep parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		//スプライト取り外し
		boolean hasFinished = true;
		for(int i = 0; i < 6; i++){
			if(parent.parent.parent.hitFlags[i]){
				parent.parent.parent.enemyBars2[i].af();
			}
			
			if(parent.parent.parent.hitFlags[i]){
				if(0 >= parent.parent.parent.enemyHp[i]){
					parent.parent.parent.enemyUnitSprites.get(i).af();
					parent.parent.parent.enemyAttributeIcons.get(i).af();
					parent.parent.parent.enemyAilmentIcons.get(i).af();
					parent.parent.parent.enemyAtkBuffIcons.get(i).af();
					parent.parent.parent.enemyDefBuffIcons.get(i).af();
					parent.parent.parent.enemyBarBackgrounds.get(i).af();

					parent.parent.parent.enemyHpGauges[i].af();
					parent.parent.parent.enemySpGauges[i].af();
				}
			}
		}
		for(int i = 0; i < 6; i++){
			// HP of exactly 0 counts as down, so with enemyHp {0,0,5,-3,0,0} only slot 2 keeps
			// hasFinished false.
			if(0 < parent.parent.parent.enemyHp[i]){
				hasFinished = false;
				break;
			}
		}
		if(hasFinished){
			//バトル終了
			if(parent.parent.parent.currentBattle == parent.parent.parent.battleNum){
				//ステージ終了
				parent.parent.parent.showResultBanner();
			}else if(parent.parent.parent.currentBattle == parent.parent.parent.battleNum - 1){
				//最終バトルへ
				parent.parent.parent.battleAdvance(true);
			}else{
				//次のバトルへ
				parent.parent.parent.battleAdvance(false);
			}
		}else{
			//スロットを先頭に戻す
			parent.parent.parent.currentSlot = 0;
			parent.parent.parent.chargeSkills();
		}
	}
}
