/*
 * Runnable that releases the battle scene's resources and then switches the game to a new
 * MenuScene. run works in stages, each marked by a Debug log line: music, sounds, textures and
 * fonts, the number arrays, texts, single sprites and dialogs, the per-slot sprite lists and
 * gauges, helpers, and the database. Each field it touches gets its release call, if any, and is
 * then set to null. Dialog parts get ap() only under the owner's flags confirmOpen,
 * isInfoDialogShown, isUnitListOpen, tipsShown and fireworksCreated, but their fields are nulled
 * either way. After one run, a second run would throw at decisionStartSound, since only the two
 * music fields are guarded.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

class SceneDestroyer implements Runnable
{
    final BattleScene owner;

    SceneDestroyer(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The log lines show in logcat which stage was reached if a later release call throws
        // partway through.
        Log.d("Debug", "MainScene_destroy_bgm");
        // Only mapBgm and bossBgm are null-checked. Every unguarded call below assumes its
        // field is set.
        if (this.owner.mapBgm != null) {
            this.owner.mapBgm.f();
            this.owner.mapBgm = null;
        }
        if (this.owner.bossBgm != null) {
            this.owner.bossBgm.f();
            this.owner.bossBgm = null;
        }
        Log.d("Debug", "MainScene_destroy_sound");
        // Each sound gets f() and then null. Any of these fields being null throws a
        // NullPointerException, which stops run before later stages and before the scene switch.
        this.owner.decisionStartSound.f();
        this.owner.decisionStartSound = null;
        this.owner.powerShotSound.f();
        this.owner.powerShotSound = null;
        this.owner.attackSound.f();
        this.owner.attackSound = null;
        this.owner.pityuSound.f();
        this.owner.pityuSound = null;
        this.owner.bossAppealSound.f();
        this.owner.bossAppealSound = null;
        this.owner.mapMoveSound.f();
        this.owner.mapMoveSound = null;
        this.owner.clearJingleSound.f();
        this.owner.clearJingleSound = null;
        this.owner.decisionCheckSound.f();
        this.owner.decisionCheckSound = null;
        this.owner.destroySound.f();
        this.owner.destroySound = null;
        this.owner.systemSound49.f();
        this.owner.systemSound49 = null;
        this.owner.systemSound43.f();
        this.owner.systemSound43 = null;
        this.owner.useSpellSound.f();
        this.owner.useSpellSound = null;
        this.owner.plasmaSound.f();
        this.owner.plasmaSound = null;
        this.owner.rpgKiraSound.f();
        this.owner.rpgKiraSound = null;
        this.owner.windSound.f();
        this.owner.windSound = null;
        this.owner.thunderSound.f();
        this.owner.thunderSound = null;
        this.owner.gyaoSound.f();
        this.owner.gyaoSound = null;
        this.owner.smashSound.f();
        this.owner.smashSound = null;
        this.owner.healSound.f();
        this.owner.healSound = null;
        this.owner.extendSound.f();
        this.owner.extendSound = null;
        this.owner.statusDownSound.f();
        this.owner.statusDownSound = null;
        Log.d("Debug", "MainScene_destroy_font");
        // The font textures, atlas and backdrop are released with g(), while the sounds above and
        // the fonts below use f().
        this.owner.largeFontTexture.g();
        this.owner.largeFontTexture = null;
        this.owner.smallFontTexture.g();
        this.owner.smallFontTexture = null;
        this.owner.atlas.g();
        this.owner.atlas = null;
        this.owner.backdrop.g();
        this.owner.backdrop = null;
        // numberFont alone gets c() before f().
        this.owner.numberFont.c();
        this.owner.numberFont.f();
        this.owner.numberFont = null;
        this.owner.blackFont.f();
        this.owner.blackFont = null;
        this.owner.font.f();
        this.owner.font = null;
        this.owner.mediumFont.f();
        this.owner.mediumFont = null;
        this.owner.largeFont.f();
        this.owner.largeFont = null;
        Log.d("Debug", "MainScene_destroy_int/float/double");
        // These arrays are only dropped. UnitSpellCleanupStep, EnemySpellCleanupStep, UnitSpellEffectEnd and
        // RefillBoard read enemyHp, hp or boardGrid, and they throw if they run after this.
        this.owner.angleCache = null;
        this.owner.damageDealt = null;
        this.owner.enemyAtk = null;
        this.owner.enemyAttr = null;
        this.owner.enemyDefense = null;
        this.owner.enemyHp = null;
        this.owner.enemyKodamaIds = null;
        this.owner.enemyHpMax = null;
        this.owner.enemySpMax = null;
        this.owner.enemyCounter = null;
        this.owner.enemySp = null;
        this.owner.enemySpellId = null;
        this.owner.enemyPoisonTurns = null;
        this.owner.enemyDebuffTurns = null;
        this.owner.enemyStunTurns = null;
        this.owner.enemySpellSeal = null;
        this.owner.enemyAttackBuff = null;
        this.owner.enemyDefenseBuff = null;
        this.owner.comboCounts = null;
        this.owner.attack = null;
        this.owner.attrTypes = null;
        this.owner.unitDef = null;
        this.owner.hp = null;
        this.owner.unitKodamaIds = null;
        this.owner.unitLv = null;
        this.owner.maxHp = null;
        this.owner.unitMaxSp = null;
        this.owner.enemyStat14 = null;
        this.owner.currentSp = null;
        this.owner.unitSpellId1 = null;
        this.owner.unitSpellId2 = null;
        this.owner.unitSpellLv1 = null;
        this.owner.unitSpellLv2 = null;
        this.owner.unitPoisonTurns = null;
        this.owner.debuffTurns = null;
        this.owner.unitStunTurns = null;
        this.owner.unitSpellSeal = null;
        this.owner.attackBuff = null;
        this.owner.defenseBuff = null;
        this.owner.boardGrid = null;
        Log.d("Debug", "MainScene_destroy_Text");
        // These text fields are only dropped, with no ap() call, unlike the sprites in the next
        // stage.
        this.owner.newUnitName = null;
        this.owner.bannerText = null;
        this.owner.messageText = null;
        // enemyBars2 is nulled here, which UnitSpellCleanupStep and EnemySpellCleanupStep both read.
        this.owner.enemyBars2 = null;
        this.owner.unitNames = null;
        Log.d("Debug", "MainScene_destroy_object");
        // These seven sprites get ap() with no flag check, so each must exist whenever run is
        // reached.
        this.owner.attrCompSprite.ap();
        this.owner.attrCompSprite = null;
        this.owner.bannerBg.ap();
        this.owner.bannerBg = null;
        this.owner.scrollSpriteA.ap();
        this.owner.scrollSpriteA = null;
        this.owner.scrollSpriteB.ap();
        this.owner.scrollSpriteB = null;
        this.owner.curtainSprite.ap();
        this.owner.curtainSprite = null;
        this.owner.screenFadeRect.ap();
        this.owner.screenFadeRect = null;
        this.owner.puzzleBgSprite.ap();
        this.owner.puzzleBgSprite = null;
        // retireButton goes through three steps: first the owner's b(), with the button cast to
        // org.andengine.c.c.d, then af() and ap() on the button itself.
        this.owner.b((org.andengine.c.c.d)this.owner.retireButton);
        this.owner.retireButton.af();
        this.owner.retireButton.ap();
        this.owner.retireButton = null;
        // The four confirm-dialog parts are dereferenced only while confirmOpen is true, so when
        // it is false they may be null without harm.
        if (this.owner.confirmOpen) {
            this.owner.confirmCancelButton.ap();
            this.owner.confirmButton.ap();
            this.owner.confirmBackground.ap();
            this.owner.confirmText.ap();
        }
        this.owner.confirmCancelButton = null;
        this.owner.confirmButton = null;
        this.owner.confirmBackground = null;
        this.owner.confirmText = null;
        // Two entries of spellUseButtons and spellPanelSprites are read only under isInfoDialogShown. Both
        // lists are cleared unconditionally, so they must exist even when it is false.
        if (this.owner.isInfoDialogShown) {
            this.owner.unitInfoShade.ap();
            this.owner.changeButton.ap();
            this.owner.cancelButton.ap();
            this.owner.spellText1.ap();
            this.owner.spellText2.ap();
            this.owner.infoText.ap();
            for (int i = 0; i < 2; ++i) {
                this.owner.spellUseButtons.get(i).ap();
                this.owner.spellPanelSprites.get(i).ap();
            }
        }
        this.owner.unitInfoShade = null;
        this.owner.changeButton = null;
        this.owner.cancelButton = null;
        this.owner.spellText1 = null;
        this.owner.spellText2 = null;
        this.owner.infoText = null;
        this.owner.spellUseButtons.clear();
        this.owner.spellUseButtons = null;
        this.owner.spellPanelSprites.clear();
        this.owner.spellPanelSprites = null;
        // Under isUnitListOpen, each list and cardHpBars and cardSpBars must hold 18 entries. The lists
        // are cleared regardless, so they must not be null.
        if (this.owner.isUnitListOpen) {
            this.owner.unitListBg.ap();
            for (int i = 0; i < 18; ++i) {
                this.owner.unitCardButtons.get(i).ap();
                this.owner.cardAttrIcons.get(i).ap();
                this.owner.cardAilmentIcons.get(i).ap();
                this.owner.cardAtkBuffIcons.get(i).ap();
                this.owner.cardDefBuffIcons.get(i).ap();
                this.owner.cardBarBgs.get(i).ap();
                this.owner.cardHpBars[i].ap();
                this.owner.cardSpBars[i].ap();
            }
        }
        this.owner.unitListBg = null;
        this.owner.unitCardButtons.clear();
        this.owner.unitCardButtons = null;
        this.owner.cardAttrIcons.clear();
        this.owner.cardAttrIcons = null;
        this.owner.cardAilmentIcons.clear();
        this.owner.cardAilmentIcons = null;
        this.owner.cardAtkBuffIcons.clear();
        this.owner.cardAtkBuffIcons = null;
        this.owner.cardDefBuffIcons.clear();
        this.owner.cardDefBuffIcons = null;
        this.owner.cardBarBgs.clear();
        this.owner.cardBarBgs = null;
        this.owner.cardHpBars = null;
        this.owner.cardSpBars = null;
        // When tipsShown is true, both tip sprites go through the owner's c() before ap().
        // Otherwise only their references are dropped.
        if (this.owner.tipsShown) {
            this.owner.c(this.owner.tipSpriteA);
            this.owner.c(this.owner.tipSpriteB);
            this.owner.tipSpriteA.ap();
            this.owner.tipSpriteB.ap();
        }
        this.owner.tipSpriteA = null;
        this.owner.tipSpriteB = null;
        // These eight fields are nulled with no ap() call. FadeOutOverlays reads casterSprite and
        // curtainSprite, and both are null from here on.
        this.owner.casterSprite = null;
        this.owner.subtitleText = null;
        this.owner.timeGaugeBar = null;
        this.owner.statusSprite = null;
        this.owner.partyCursor = null;
        this.owner.targetCursor = null;
        this.owner.gaugeSprite = null;
        this.owner.listHolder = null;
        Log.d("Debug", "MainScene_destroy_arrayObject");
        this.owner.e();
        // Like retireButton, each hexSprites entry gets af() and then ap(). The loop needs exactly
        // indices 0 to 5 to exist, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < 6; ++i) {
            this.owner.hexSprites.get(i).af();
            this.owner.hexSprites.get(i).ap();
        }
        this.owner.hexSprites.clear();
        this.owner.hexSprites = null;
        // fireworksSprites is cleared only when fireworksCreated is set, but it is nulled always.
        if (this.owner.fireworksCreated) {
            for (int i = 0; i < 6; ++i) {
                this.owner.fireworksSprites.get(i).ap();
            }
            this.owner.fireworksSprites.clear();
        }
        this.owner.fireworksSprites = null;
        // Unlike fireworksSprites, bulletSprites is walked with no flag check, so it must always
        // hold six sprites by the time run executes.
        for (int i = 0; i < 6; ++i) {
            this.owner.bulletSprites.get(i).ap();
        }
        this.owner.bulletSprites.clear();
        this.owner.bulletSprites = null;
        // Six parallel lists each hold one sprite per party slot. Each slot's six sprites get ap()
        // in one pass, and the lists are cleared and nulled only after the loop ends.
        for (int i = 0; i < 6; ++i) {
            this.owner.partyAnimated.get(i).ap();
            this.owner.partyAttributeIcons.get(i).ap();
            this.owner.partyAilmentIcons.get(i).ap();
            this.owner.atkStatusIcons.get(i).ap();
            this.owner.defenseIcons.get(i).ap();
            this.owner.partyBarBackgrounds.get(i).ap();
        }
        this.owner.partyAnimated.clear();
        this.owner.partyAnimated = null;
        this.owner.partyAttributeIcons.clear();
        this.owner.partyAttributeIcons = null;
        this.owner.partyAilmentIcons.clear();
        this.owner.partyAilmentIcons = null;
        this.owner.atkStatusIcons.clear();
        this.owner.atkStatusIcons = null;
        this.owner.defenseIcons.clear();
        this.owner.defenseIcons = null;
        this.owner.partyBarBackgrounds.clear();
        this.owner.partyBarBackgrounds = null;
        // The six enemy slots follow the same pattern, with one sprite per slot in six parallel
        // lists.
        for (int i = 0; i < 6; ++i) {
            this.owner.enemyUnitSprites.get(i).ap();
            this.owner.enemyAttributeIcons.get(i).ap();
            this.owner.enemyAilmentIcons.get(i).ap();
            this.owner.enemyAtkBuffIcons.get(i).ap();
            this.owner.enemyDefBuffIcons.get(i).ap();
            this.owner.enemyBarBackgrounds.get(i).ap();
        }
        this.owner.enemyUnitSprites.clear();
        this.owner.enemyUnitSprites = null;
        this.owner.enemyAttributeIcons.clear();
        this.owner.enemyAttributeIcons = null;
        this.owner.enemyAilmentIcons.clear();
        this.owner.enemyAilmentIcons = null;
        this.owner.enemyAtkBuffIcons.clear();
        this.owner.enemyAtkBuffIcons = null;
        this.owner.enemyDefBuffIcons.clear();
        this.owner.enemyDefBuffIcons = null;
        this.owner.enemyBarBackgrounds.clear();
        this.owner.enemyBarBackgrounds = null;
        // The four gauge holders are arrays, not lists, so each index gets ap() and the arrays are
        // then nulled with no clear().
        for (int i = 0; i < 6; ++i) {
            this.owner.enemyHpGauges[i].ap();
            this.owner.enemySpGauges[i].ap();
            this.owner.partyHpGauges[i].ap();
            this.owner.partySpGauges[i].ap();
        }
        this.owner.enemyHpGauges = null;
        this.owner.enemySpGauges = null;
        this.owner.partyHpGauges = null;
        this.owner.partySpGauges = null;
        Log.d("Debug", "MainScene_destroy_etcObject");
        // RefillBoard's new-piece branch calls random.nextInt, so a refill that ran after this
        // point would throw.
        this.owner.random = null;
        this.owner.runtime = null;
        this.owner.prefs = null;
        Log.d("Debug", "MainScene_destroy_db");
        this.owner.dbHelper = null;
        this.owner.database = null;
        // The MenuScene comes last, after every field is released. It is passed to both o().a()
        // and switchScene().
        this.owner.getGame().s().d();
        final MenuScene menuScene = new MenuScene(this.owner.getGame());
        this.owner.getGame().o().a(menuScene);
        this.owner.getGame().switchScene(menuScene);
    }
}
