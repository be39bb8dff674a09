/*
 * For each slot flagged in hitFlags, it calls playEnemyAttack with false and true. Slots without
 * the flag are skipped.
 */
package dornerix.puzzle_fantasy;

class UnitSpellHealDisplay implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	UnitSpellHealDisplay(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b timer) {
		//バナーダメージ消失
		for(int i = 0; i < 6; i++){
			if(parent.hitFlags[i]){
				parent.playEnemyAttack(i, false, true);
			}
		}
	}
}
