/*
 * When called, it only forwards to playUnitSpellEffect on the BattleScene and ignores the b it
 * receives.
 */
package dornerix.puzzle_fantasy;

class UnitSpellEffectStart implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	UnitSpellEffectStart(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pSpawnPeriod) {
		parent.playUnitSpellEffect();
	}

}
