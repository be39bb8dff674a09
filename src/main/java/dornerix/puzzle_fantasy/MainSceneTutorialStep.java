/*
 * Timer callback that calls mapMoveSound.e(). In tutorial 1 during battle 1 it calls
 * systemSound49.d() and shows info dialog 10011. Otherwise it enables swiping and clears
 * cancelled.
 */
package dornerix.puzzle_fantasy;

class MainSceneTutorialStep implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	MainSceneTutorialStep(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		parent.mapMoveSound.e();
		
		if(parent.tutorialNo == 1 && parent.currentBattle == 1){
			parent.systemSound49.d();
			parent.showInfoDialog(10011, 1, "各ドロップは、フリックすることで\n縦または横のドロップと\n位置を入れ替えることができます。");
		}else{
			parent.canSwipe = true;
			parent.cancelled = false;
		}
	}

}
