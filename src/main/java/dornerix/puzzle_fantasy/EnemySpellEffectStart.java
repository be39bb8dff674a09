/*
 * Calls showSpellEffect on its BattleScene each time a() runs.
 */
package dornerix.puzzle_fantasy;

class EnemySpellEffectStart implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	EnemySpellEffectStart(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b timer) {
		parent.showSpellEffect();
	}
}
