/*
 * Base class for scenes that keeps the game activity, calls the subclass init() once game is set,
 * and horizontally centers entities.
 */
package dornerix.puzzle_fantasy;

public abstract class BaseScene extends org.andengine.c.c.e {

	private BaseGameActivity game;
	
	public BaseScene(final BaseGameActivity game) {
		super();
	    this.i(true);
	    this.game = game;
	    this.init();
	}

	public org.andengine.c.e.h placeCentered(org.andengine.c.e.h entity, float y) {
		// x is half of game.o().f().e() minus half of entity.d(); e.g. 960 and 100 give 430.
		entity.a_(game.o().f().e()/2.0F - entity.d()/2.0F, y);
		return entity;
	}
	
	public abstract void init();
	
	public BaseGameActivity getGame() {
		return game;
	}
	
}
