/*
 * Timer callback that passes f(1) to casterSprite and curtainSprite and sets attackerIndex to -1.
 * MainSceneUpdateHandler then stops spinning the party cursor.
 */
package dornerix.puzzle_fantasy;

class MainSceneResetStatus implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	MainSceneResetStatus(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pSpawnPeriod) {
		//ステータスをリセット
		parent.casterSprite.a(new org.andengine.c.a.f(1));
		parent.curtainSprite.a(new org.andengine.c.a.f(1));
		
		parent.attackerIndex = -1;
	}

}
