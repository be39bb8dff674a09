package dornerix.puzzle_fantasy;

import android.util.Log;

class MenuSceneDestroyer implements Runnable
{
	final MenuScene scene;

	MenuSceneDestroyer(final MenuScene scene1)
	{
		this.scene = scene1;
	}

	@Override
	public void run()
	{
		Log.d("Debug", "MenuScene_destroy_bgm");
		if (scene.bgmSound != null) {
			scene.bgmSound.f();
			scene.bgmSound = null;
		}
		Log.d("Debug", "MenuScene_destroy_sound");
		scene.decisionSound.f();
		scene.decisionSound = null;
		scene.cancelSound.f();
		scene.cancelSound = null;
		scene.menuSoundA.f();
		scene.menuSoundA = null;
		scene.menuSoundB.f();
		scene.menuSoundB = null;
		scene.menuSoundC.f();
		scene.menuSoundC = null;
		scene.menuSoundD.f();
		scene.menuSoundD = null;

		Log.d("Debug", "MenuScene_destroy_font");
		scene.fontLarge.c();
		scene.fontLarge.f();
		scene.fontLarge = null;
		scene.fontMedium.c();
		scene.fontMedium.f();
		scene.fontMedium = null;
		scene.fontSmall.c();
		scene.fontSmall.f();
		scene.fontSmall = null;
		scene.seSoundA.f();
		scene.seSoundA = null;
		scene.seSoundB.f();
		scene.seSoundB = null;
		scene.seSoundC.f();
		scene.seSoundC = null;
		scene.bannerA.g();
		scene.bannerA = null;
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
		scene.statusIcon.ap();
		scene.statusIcon = null;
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
		scene.pieceSprites.ap();
		scene.pieceSprites = null;
		scene.pieceSelections.ap();
		scene.pieceSelections = null;
		scene.bonusBar.ap();
		scene.bonusBar = null;
		scene.chainEffect.ap();
		scene.chainEffect = null;
		scene.cacheSprite.ap();
		scene.cacheSprite = null;
		scene.cancelSprite.ap();
		scene.cancelSprite = null;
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
		scene.textCache = null;
		scene.bgSprite = null;
		//配列オブジェクト
		Log.d("Debug", "MenuScene_destroy_arrayObject");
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
		scene.getGame().s().d();
		Log.d("Debug", "MenuScene_destroy_db");
		scene.cursor = null;
		scene.database = null;
		if (scene.sceneType == 2) {
			nextScene = new DataRestoreScene(scene.getGame());
		} else if(scene.sceneType == 1) {
			nextScene = new BackupScene(scene.getGame());
		} else{
			nextScene = new BattleScene(scene.getGame());
		}
		scene.getGame().o().a(nextScene);
		scene.getGame().switchScene(nextScene);
		scene.goToNextScene();
	}
}
