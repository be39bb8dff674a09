package dornerix.puzzle_fantasy;

class MainSceneStartTurn implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	MainSceneStartTurn(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pSpawnPeriod) {
		parent.playUnitSpellEffect();
	}

}
