/*
 * Runs the scene's teardown and then moves to the next scene. In order, it calls methods on each
 * sound, font, texture and sprite field of the MenuScene and nulls each field. Next it clears the
 * lists, then drops the cursor and database. Last, it builds the scene chosen by sceneType and
 * hands it to the game. Every field that is used without a guard must be non-null, and a second
 * run throws a NullPointerException because the fields are already null.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

class MenuSceneDestroyer implements Runnable
{
	final MenuScene scene;

	MenuSceneDestroyer(final MenuScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void run()
	{
		Log.d("Debug", "MenuScene_destroy_bgm");
		// bgmSound is the only sound checked for null. Every other sound must be present.
		if (scene.bgmSound != null) {
			scene.bgmSound.f();
			scene.bgmSound = null;
		}
		Log.d("Debug", "MenuScene_destroy_sound");
		scene.decisionSound.f();
		scene.decisionSound = null;
		scene.cancelSound.f();
		scene.cancelSound = null;
		scene.mapMoveSound.f();
		scene.mapMoveSound = null;
		scene.extendSound.f();
		scene.extendSound = null;
		scene.windSound.f();
		scene.windSound = null;
		scene.gyaoSound.f();
		scene.gyaoSound = null;

		Log.d("Debug", "MenuScene_destroy_font");
		// For each font, c() is called before f(), and only after both does the field become null.
		scene.fontLarge.c();
		scene.fontLarge.f();
		scene.fontLarge = null;
		scene.fontMedium.c();
		scene.fontMedium.f();
		scene.fontMedium = null;
		scene.fontSmall.c();
		scene.fontSmall.f();
		scene.fontSmall = null;
		scene.systemSound43.f();
		scene.systemSound43 = null;
		scene.systemSound49.f();
		scene.systemSound49 = null;
		scene.useSpellSound.f();
		scene.useSpellSound = null;
		scene.fontTexture.g();
		scene.fontTexture = null;
		scene.bannerB.g();
		scene.bannerB = null;
		scene.bannerC.g();
		scene.bannerC = null;

		Log.d("Debug", "MenuScene_destroy_object");
		scene.unitSprite.ap();
		scene.unitSprite = null;
		scene.effectSprite.ap();
		scene.effectSprite = null;
		scene.attackBuffIcon.ap();
		scene.attackBuffIcon = null;
		scene.defenseBuffIcon.ap();
		scene.defenseBuffIcon = null;
		scene.sendingBg.ap();
		scene.sendingBg = null;
		// extraStat is nulled with no call on it first.
		scene.extraStat = null;
		scene.comboEffects.ap();
		scene.comboEffects = null;
		scene.gemSprites.ap();
		scene.gemSprites = null;
		scene.messageText.ap();
		scene.messageText = null;
		scene.pieceEffects.ap();
		scene.pieceEffects = null;
		scene.angleCache.ap();
		scene.angleCache = null;
		scene.swipeArea.ap();
		scene.swipeArea = null;
		scene.allyAtkBars.ap();
		scene.allyAtkBars = null;
		scene.allyShadows.ap();
		scene.allyShadows = null;
		scene.bossIcon.ap();
		scene.bossIcon = null;
		scene.questButton.ap();
		scene.questButton = null;
		scene.dialogOkButton.ap();
		scene.dialogOkButton = null;
		scene.userSpBarBg.ap();
		scene.userSpBarBg = null;
		scene.chainEffect.ap();
		scene.chainEffect = null;
		scene.dialogBg.ap();
		scene.dialogBg = null;
		scene.dialogNgButton.ap();
		scene.dialogNgButton = null;
		// The has flags decide only whether ap() is called on these objects. The fields are set to
		// null either way, so a false flag still drops the reference.
		if (scene.hasGemBoard) {
			scene.gemActive.ap();
			scene.gemBoardShadow.ap();
			scene.gemBoard.ap();
		}
		scene.gemActive = null;
		scene.gemBoardShadow = null;
		scene.gemBoard = null;
		if (scene.hasAllyFrames) {
			scene.allyFrames.ap();
		}
		scene.allyFrames = null;

		//unitDetailDisplay
		Log.d("Debug", "MenuScene_destroy_unitDetailDisplay");
		// A single flag covers both partyAnimated and enemySprite.
		if (scene.hasPartyAnimation) {
			scene.partyAnimated.ap();
			scene.enemySprite.ap();
		}
		if (scene.hasAttrSprite) {
			scene.attrSprite.ap();
		}
		scene.partyAnimated = null;
		scene.enemySprite = null;
		scene.attrSprite = null;

		//ユニットエフェクトフラグ
		Log.d("Debug", "MenuScene_destroy_unitEffectFlg");
		if (scene.hasUnitEffect) {
			scene.unitEffect.ap();
		}
		scene.unitEffect = null;
		//ユニット獲得演出フラグ
		Log.d("Debug", "MenuScene_destroy_unitGetFlg");
		if (scene.hasUnitGet) {
			scene.unitGetIcon.ap();
		}
		scene.unitGetIcon = null;
		if (scene.hasEndDisplay) {
			scene.endDisplayA.ap();
			scene.endDisplayB.ap();
		}
		scene.endDisplayA = null;
		scene.endDisplayB = null;
		//エンド演出フラグ
		Log.d("Debug", "MenuScene_destroy_endDisplayFlg");
		if (scene.hasEndFlags) {
			scene.endIconA.ap();
			scene.endIconB.ap();
			scene.endIconC.ap();
			scene.endIconD.ap();
		}
		scene.endIconA = null;
		scene.endIconB = null;
		scene.endIconC = null;
		scene.endIconD = null;

		//Text
		Log.d("Debug", "MenuScene_destroy_Text");
		// sendingText and bgSprite are dropped without any call on them.
		scene.sendingText = null;
		scene.bgSprite = null;
		//配列オブジェクト
		Log.d("Debug", "MenuScene_destroy_arrayObject");
		// Each list is cleared before its field is nulled, which also empties the list for any
		// other holder of the same list object.
		scene.tempListA.clear();
		scene.tempListA = null;
		scene.tempListB.clear();
		scene.tempListB = null;
		scene.tempListC.clear();
		scene.tempListC = null;
		scene.tempListD.clear();
		scene.tempListD = null;
		scene.tempListE.clear();
		scene.tempListE = null;
		scene.tempListF.clear();
		scene.tempListF = null;
		scene.tempListG.clear();
		scene.tempListG = null;
		scene.tempListH.clear();
		scene.tempListH = null;
		scene.tempListI.clear();
		scene.tempListI = null;
		BaseScene nextScene;
		// This call comes before cursor and database are nulled. The next scene is built only
		// after that.
		scene.getGame().s().d();
		Log.d("Debug", "MenuScene_destroy_db");
		scene.cursor = null;
		scene.database = null;
		// sceneType picks the next scene: 2 gives DataRestoreScene, 1 gives BackupScene, and any
		// other value, such as 0, gives BattleScene.
		if (scene.sceneType == 2) {
			nextScene = new DataRestoreScene(scene.getGame());
		} else if(scene.sceneType == 1) {
			nextScene = new BackupScene(scene.getGame());
		} else{
			nextScene = new BattleScene(scene.getGame());
		}
		// The new scene is passed to o().a() first and then to switchScene, and logDestroyEnd runs
		// last.
		scene.getGame().o().a(nextScene);
		scene.getGame().switchScene(nextScene);
		scene.logDestroyEnd();
	}
}
