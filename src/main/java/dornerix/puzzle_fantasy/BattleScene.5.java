package dornerix.puzzle_fantasy;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.Random;

import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

/**
 * Battle scene with six ally slots and six enemy slots. Indices 0-2 are the front row and 3-5 the
 * back row; all targeting below relies on that split.
 */
public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {

    // インデックス
    int attackerIndex;
    int focusIndex;

    // UIAtlas
    a_2 mUIAtlas;
    a_2 mSubAtlas;

    // マスデータ
    Random rand;
    int[][] mapData;

    org.andengine.b.b.b.b timer2;
    org.andengine.b.b.b.b timerW;
    org.andengine.b.b.b.b timerA;
    org.andengine.b.b.b.b timerD;

    org.andengine.c.e.a_2 mCutinCharacterA;
    org.andengine.c.e.h mCutinBgA;

    // データベース系
    SQLiteDatabase db;

    org.andengine.a.c.a_2 mPixelLayer;

    private int copyCount;

    private boolean isHeaven;
    private boolean isHell;

    // スペルを発動したか
    boolean isNotAuto;

    private int skillNo;

    org.andengine.c.e.h cartainSprite;
    boolean[] isDamageFlg;
    int[] damageValue;
    private boolean[] isActed;

    org.andengine.c.e.h mCursorSprite2;
    org.andengine.c.e.h mFocusCursor;

    private int mCharacterCopyName;
    private int mCharacterCopyLv;

    org.andengine.opengl.a.e mUIDragFont;
    b_2 mCutinText;

    // 味方ステータス
    int[] allyType;
    int[] allyHp;
    int[] allyMaxHp;
    int[] allySp;
    int[] allyMaxSp;
    int[] allyAtk;
    int[] allyDef;
    /**
     * Buff fields pack 100000 (debuff) or 200000 (buff) + turns*1000 + percent. For example,
     * 203020 is a 3-turn +20% buff. Readers take only value % 1000 as the percent, so the percent
     * must stay below 1000.
     */
    int[] allyAtkBuff;
    int[] allyDefBuff;
    int[] allySpellId;
    int[] allySpellLv;
    int[] allySpellId2;
    int[] allySpellLv2;

    // 敵ステータス
    int[] enemyType;
    int[] enemyHp;
    int[] enemyDef;
    /**
     * Same packing as the ally buff fields. A debuff must keep turns below 100 so the value stays
     * under 200000 and is still read as a debuff.
     */
    int[] enemyAtkBuff;
    int[] enemyDefBuff;
    int[] enemyStatus1Turn;
    int[] enemyStatus2Turn;
    int[] enemyStatus4Turn;
    /**
     * Status spells set this to 99 and reset the matching count to 0.
     */
    int[] enemyStatus8;
    int[] enemyStatus8Count;

    private final int firstFixedValue;
    private final int secondFixedValue;
    private final int thirdFixedValue;

    /**
     * Shows the spell-name cutin over the caster and schedules CutinEndCallback after 1.5 s.
     * isSide true uses the ally-side positions.
     */
    private void showCutin(final boolean isSide , final int attackerId , final String spellName )
    {
        mPixelLayer.d();
        cartainSprite.a(new org.andengine.c.a.e(1));

        if(isSide){
            // An id outside 0-5 leaves the cutin sprite where it was.
            if(attackerId == 0)mCutinCharacterA.a_(46, 46);
            else if(attackerId == 1)mCutinCharacterA.a_(46, 146);
            else if(attackerId == 2)mCutinCharacterA.a_(46, 246);
            else if(attackerId == 3)mCutinCharacterA.a_(-34, 36);
            else if(attackerId == 4)mCutinCharacterA.a_(-34, 146);
            else if(attackerId == 5)mCutinCharacterA.a_(-34, 246);
        }else{
            if(attackerId == 0)mCutinCharacterA.a_(262 , 46);
            else if(attackerId == 1)mCutinCharacterA.a_(262 , 146);
            else if(attackerId == 2)mCutinCharacterA.a_(262 , 246);
            else if(attackerId == 3)mCutinCharacterA.a_(342 , 46);
            else if(attackerId == 4)mCutinCharacterA.a_(342 , 146);
            else if(attackerId == 5)mCutinCharacterA.a_(342 , 246);
        }

        // スキルキャラクター設置
        mCutinCharacterA.e(1f);
        mCutinCharacterA.a(80L);

        mCutinBgA = getGame().getSpriteLoader().loadSprite("battle/BattleTextBg.png");
        mCutinBgA.a_(0, 100);
        mCutinBgA.e(0f);
        b(mCutinBgA);

        mCutinText = new b_2(0, 126, mUIDragFont,"「" + spellName + "」",new org.andengine.c.f.c(org.andengine.e.b_2.LEFT) ,getGame().p());
        // Centers the text on a 480-wide layout. A 200-wide text lands at x = 140.
        mCutinText.a_((480 - mCutinText.d())/2, 132);
        mCutinText.e(0f);
        b(mCutinText);

        mCutinBgA.a(new org.andengine.c.a.e(0.5f));
        mCutinText.a(new org.andengine.c.a.l(new org.andengine.c.a.m(0.5f,5f,1.0f),new org.andengine.c.a.e(0.5f)));

        timerA = new org.andengine.b.b.b.b(1.5f,new CutinEndCallback(this));
        this.a(timerA);
    }

    // 指定番地のキャラクターX座標
    private int getSpriteX(final int renge , final int index , final boolean isTeki){
        int x;

        x = 0;
        if(index == 0 || index == 1 || index == 2) x = 312 - renge/2 + 32;
        else if(index == 3 || index == 4 || index == 5)  x = 392 - renge/2 + 32;

        if(!isTeki){
            if(index == 0 || index == 1 || index == 2) x -= 216;
            else if(index == 3 || index == 4 || index == 5)  x -= 376;
        }

        return x;
    }

    // 被ダメ計算
    private double calculateDamage(final int toTarget , final int defense , double damage){
        float ratio = 0.0f;
        // Both bounds are exclusive, so a buff value of exactly 100000 or 200000 leaves defense
        // unchanged.
        if(100000 < enemyDefBuff[toTarget] && enemyDefBuff[toTarget] < 200000){
            ratio = defense - ((enemyDefBuff[toTarget] % 1000) * defense / 100.f);
        }else if(200000 < enemyDefBuff[toTarget]){
            ratio = defense + ((enemyDefBuff[toTarget] % 1000) * defense / 100.f);
        }else{
            ratio = defense;
        }

        // 下限
        if(ratio < 0) ratio = 0;

        // 上限
        if(999 < ratio) ratio = 999;

        // Defense 200 and damage 500 give 0.8 * 500 = 400. A 30% debuff (103030) gives defense 140
        // and 430 damage. The 999 cap keeps at least 0.1% of the damage.
        ratio = (1000f - ratio)/1000f;
        return ratio * damage;
    }

    // ターゲット選択
    private int pickTargetIndex(final int attackerIndex){
        int targetIndex = -1;

        int targetType = 0;
        // 前列(0-2)が全滅していれば後列(3-5)を狙う
        if(enemyHp[0] <= 0 && enemyHp[1] <= 0 && enemyHp[2] <= 0){
            targetType = 1;
        }else{
            targetType = 0;
        }

        // 集中ターゲット判別
        if(targetType == 0){
            // The focus target only counts when it sits in the row currently being targeted.
            if(0 <= focusIndex && focusIndex <= 2 && enemyHp[focusIndex] > 0) targetIndex = focusIndex;
        }else{
            if(3 <= focusIndex && focusIndex <= 5 && enemyHp[focusIndex] > 0) targetIndex = focusIndex;
        }

        // 集中ターゲットがいなければ有利属性のターゲットを判別
        if(targetIndex < 0){
            for(int i = 0 ; i < 3 ; i++){
                int j = targetType*3 +i;
                if(enemyHp[j] > 0){
                    // Advantage cycle: 1 beats 3, 2 beats 1, 3 beats 2, and 4 and 5 beat each
                    // other.
                    if((allyType[attackerIndex] == 1 && enemyType[j] == 3)
                            || (allyType[attackerIndex] == 2 && enemyType[j] == 1)
                            || (allyType[attackerIndex] == 3 && enemyType[j] == 2)
                            || (allyType[attackerIndex] == 4 && enemyType[j] == 5)
                            || (allyType[attackerIndex] == 5 && enemyType[j] == 4))
                    {
                        targetIndex = j;
                        break;
                    }
                }
            }
        }

        // 有利属性がいなければ不利でないターゲットを判別
        if(targetIndex < 0){
            for(int i = 0 ; i < 3 ; i++){
                int j = targetType*3 + i;
                if(enemyHp[j] > 0){
                    // Skips only the one type that beats the attacker's type.
                    if((allyType[attackerIndex] == 1 && enemyType[j] != 2)
                            || (allyType[attackerIndex] == 2 && enemyType[j] != 3)
                            || (allyType[attackerIndex] == 3 && enemyType[j] != 1)
                            || (allyType[attackerIndex] == 4 && enemyType[j] != 4)
                            || (allyType[attackerIndex] == 5 && enemyType[j] != 5))
                    {
                        targetIndex = j;
                        break;
                    }
                }
            }
        }

        // 相性上もいなければ適当にターゲットを選択
        if(targetIndex < 0){
            for(int i = 0 ; i < 3 ; i++){
                int j = targetType*3 + i ;
                if(enemyHp[j] > 0){
                    targetIndex = j;
                    break;
                }
            }
        }

        // 大丈夫だと思うけど保険
        if(targetIndex < 0) targetIndex = 0;
        if(targetIndex > 5) targetIndex = 5;

        // When no enemy in the row is alive, this returns 0, which may be a defeated slot.
        return targetIndex;
    }

    // ランダムターゲット選択
    private int pickRandomEnemy(final int targetIndex){
        int targetType = 0;
        int targetId = -1;

        if(allyHp[0] <= 0 && allyHp[1] <= 0 && allyHp[2] <= 0) targetType = 1;

        // Tries 20 random draws for an advantaged ally, then up to 100 draws for any living one.
        for(int i = 0 ; i < 20 ; i++){
            targetId = rand.nextInt(3) + targetType*3;
            if(allyHp[targetId] <= 0){
                targetId = -1;
                continue;
            }
            if((enemyType[targetIndex] == 1 && allyType[targetId] == 3)
                    || (enemyType[targetIndex] == 2 && allyType[targetId] == 1)
                    || (enemyType[targetIndex] == 3 && allyType[targetId] == 2)
                    || (enemyType[targetIndex] == 4 && allyType[targetId] == 5)
                    || (enemyType[targetIndex] == 5 && allyType[targetId] == 4))
            {
                break;
            }else{
                targetId = -1;
            }
        }

        // 相性のよいターゲットがいないなら適当にターゲットを選択
        if(targetId < 0){
            for(int i = 0 ; i < 100 ; i++){
                int id = rand.nextInt(3) + targetType*3;
                if(allyHp[id] > 0){
                    targetId = id;
                    break;
                }
            }
        }

        // If every draw failed, this falls back to slot 0 whether or not it is alive.
        if(targetId < 0)targetId = 0;
        if(5 < targetId)targetId = 5;

        return targetId;
    }

    // スキル発動
    private void unitUseSpell(final int spellSlot){

        String spellName = "";
        int spellType;
        float baseValue;
        float baseTurn;
        float baseCost;
        int spellLvType;
        int spellLv;
        int spellId = 0;

        // Marks that a spell was cast this turn.
        isNotAuto = true;

        clearSpellButtons();
        mCursorSprite2.e(0f);

        boolean[] isTargetFlg = new boolean[6];
        for(int i = 0 ; i < 6 ; i++){
            isTargetFlg[i] = false;
        }

        // スキル発動
        if(spellSlot == 0){
            spellId = allySpellId[attackerIndex];
            spellLv = allySpellLv[attackerIndex];
        }else{
            spellId = allySpellId2[attackerIndex];
            spellLv = allySpellLv2[attackerIndex];
        }

        // スペル系
        String strQuery = "SELECT s.name, s.text, s.type, s.value, s.turn, s.sp, s.lv, s.effect FROM spell_m s " +
                " WHERE s.spell_id="+spellId;
        Log.d("Debug", "MainScene_unitUseSpell:" + strQuery);
        Cursor c = db.rawQuery(strQuery, null);


        // A missing spell row shows an error and returns before the cutin, with no SP spent and no
        // acted flag set.
        if(c.moveToNext() ){
            spellName = c.getString(0);
            spellType = c.getInt(2);
            baseValue = c.getInt(3);
            baseTurn = c.getInt(4);
            baseCost = c.getInt(5);
            spellLvType = c.getInt(6);
            skillNo = c.getInt(7);
        }else{
            showErrorDialog("データ取得エラー" , "unitUseSpell_：" + spellId + "\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
            c.close();
            return ;
        }

        showCutin(true, attackerIndex, spellName);
        // Type 0 only plays the cutin. SP is not deducted and the unit is not marked as acted.
        if(spellType == 0){

            timer2 = new org.andengine.b.b.b.b(1.0F, new SpellNoEffectCallback(this));
            this.a(timer2);
        }else{

            int spellValue;
            int spellCost;
            int spellTurn;

            // リアルタイムスペルLv
            if(10000 <= spellLvType && spellLvType < 20000){
                // Example: spellLvType 10005, level 3, base 100 gives a value of 115.
                spellValue = Math.round((spellLvType - 10000) * spellLv + baseValue);
            }else{
                spellValue = Math.round(baseValue);
            }
            if(30000 <= spellLvType && spellLvType < 40000){
                // Example: spellLvType 30002, level 4, base cost 20 gives a cost of 12.
                spellCost = Math.round(baseCost - (spellLvType - 30000) * spellLv);
            }else{
                spellCost = Math.round(baseCost);
            }
            if(40000 <= spellLvType && spellLvType < 50000){
                // Integer division that does not use the level: spellLvType 40025 cuts 2 turns.
                spellTurn = Math.round(baseTurn - ((spellLvType - 40000)/10));
            }else{
                spellTurn = Math.round(baseTurn);
            }

            // 自分のHPを1にするスペル
            if(10010 < spellType && spellType < 10020){
                // Types 10011-10019 drop the caster to 1 HP and then act as attack types
                // 10001-10009.
                allyHp[attackerIndex] = 1;
                spellType -= 10;
            }

            // 割合ダメージ -------------------------------------------------------------------------------------
            if(spellType == 10021){
                for(int i=0 ; i < 6 ; i++){
                    isDamageFlg[i] = false;
                    damageValue[i] = 0;

                    // 生存者に割合ダメージ
                    if(1 <= enemyHp[i]){
                        isDamageFlg[i] = true;
                        float nowDamage = enemyHp[i];
                        // The damage is a percentage of current HP. 800 HP at a value of 25 takes
                        // 200.
                        damageValue[i] = Math.round(nowDamage * spellValue / 100.0F);

                        // ダメージ処理
                        enemyHp[i] -= damageValue[i];
                        if(enemyHp[i] <= 0){
                            enemyHp[i] = 0;
                            // A defeated focus target clears the focus and hides its cursor.
                            if(i == focusIndex){
                                focusIndex = -1;
                                mFocusCursor.e(0f);
                            }
                        }
                    }
                }
                // 攻撃スペル -------------------------------------------------------------------------------------
            }else if(10000 < spellType && spellType < 10010){
                // Target判別

                for(int i=0 ; i < 6 ; i++){
                    isDamageFlg[i] = false;
                    damageValue[i] = 0;
                }

                float atkRatio = allyAtk[attackerIndex];
                Log.d("Debug", "MainScene_unitAttack_buff");

                // Uses the same packed buff format as the defense side. The turn digits are
                // ignored here.
                if(100000 < allyAtkBuff[attackerIndex] && allyAtkBuff[attackerIndex] < 200000){
                    atkRatio = atkRatio - ((allyAtkBuff[attackerIndex] % 1000) * atkRatio / 100.f);
                }else if(200000 < allyAtkBuff[attackerIndex]){
                    atkRatio = atkRatio + ((allyAtkBuff[attackerIndex] % 1000) * atkRatio / 100.f);
                }

                int targetIndex = -1;
                int number = 0;
                // Attack 300 with buff 202050 becomes 450. At a spell value of 150, that gives 675
                // before defense.
                double nowDamage = (int)Math.round((double)atkRatio * spellValue / 100.0);

                // 全体攻撃
                if(spellType == 10006){
                    Log.d("Debug", "MainScene_unitAttack_type:"+spellType);
                    for(int i = 0 ; i < 6 ; i++) {
                        if (enemyHp[i] > 0) {
                            // ダメージ計算
                            applyDamage(true, calculateDamage(i, enemyDef[i], nowDamage), allyType[attackerIndex], enemyType[i], i);
                        }
                    }
                }else{
                    Log.d("Debug", "MainScene_unitAttack_type:"+spellType);
                    // ターゲット系判別
                    if(spellType == 10004){
                       // Type 10004 hits the back row while any back-row enemy lives. Otherwise it
                       // targets normally.
                       if(1 > enemyHp[3] && 1 > enemyHp[4] && 1 > enemyHp[5]) targetIndex = pickTargetIndex(attackerIndex);
                       else targetIndex = 3;
                    }else if(spellType == 10001 || spellType == 10003 || spellType == 10005){
                        targetIndex = pickTargetIndex(attackerIndex);
                    }

                    // 単体攻撃
                    if(spellType == 10001){
                        // ダメージ計算
                        applyDamage(true, calculateDamage(targetIndex, enemyDef[targetIndex], nowDamage), allyType[attackerIndex], enemyType[targetIndex],targetIndex);
                    }
                    // 列攻撃
                    else if(spellType == 10003  || spellType == 10004){
                        // Turns the chosen target into a row range: 0-2 or 3-5.
                        if(0 <= targetIndex && targetIndex<= 2) {
                            number = 0;
                            targetIndex = 2;
                        } else {
                            number = 3;
                            targetIndex = 5;
                        }
                        for(int i = number ; i <= targetIndex ; i++) {
                            if (enemyHp[i] > 0) {
                                // ダメージ計算
                                applyDamage(true, calculateDamage(i, enemyDef[i], nowDamage), allyType[attackerIndex], enemyType[i],i);
                            }
                        }
                    }
                    // ２回攻撃
                    else if(spellType == 10005){
                        // ダメージ計算
                        applyDamage(true, calculateDamage(targetIndex, enemyDef[targetIndex], nowDamage), allyType[attackerIndex], enemyType[targetIndex],targetIndex);
                        // The second hit goes to the slot in the other row, only if that enemy is
                        // still alive.
                        if(targetIndex <= 2 ) targetIndex = targetIndex + 3;
                        else targetIndex = targetIndex -3;
                        if(enemyHp[targetIndex] > 0){
                            // ダメージ計算
                            applyDamage(true, calculateDamage(targetIndex, enemyDef[targetIndex], nowDamage), allyType[attackerIndex], enemyType[targetIndex],targetIndex);
                        }
                    }
                }
                // 回復スペル
            }else if(11001 <= spellType && spellType <= 11003){
                for (int i = 0; i < 6; i++ ) {
                    isDamageFlg[i] = false;
                    damageValue[i] = 0;
                }

                // 単体回復
                if (spellType == 11001) {
                    // Single heal always targets the caster.
                    isDamageFlg[attackerIndex] = true;
                }
                // 味方0-2回復
                else if (spellType == 11002) {
                    for (int i = 0; i < 3; i++) {
                        if(allyHp[i] > 0) isDamageFlg[i] = true;
                    }
                }
                // 全体回復
                else if (spellType == 11003) {
                    for (int i = 0; i < 6; i++) {
                        if(allyHp[i] > 0) isDamageFlg[i] = true;
                    }
                }

                // 回復処理
                for (int i = 0; i < 6; i++) {
                    if ( isDamageFlg[i] ) {
                        // Heals a percentage of max HP, capped at max. 1000 max HP at a value of
                        // 30 heals 300.
                        float nowDamage = allyMaxHp[i];
                        nowDamage = nowDamage * spellValue / 100;
                        damageValue[i] = Math.round(nowDamage);
                        allyHp[i] += damageValue[i];

                        // 上限を超えていたらリセット
                        if(allyMaxHp[i] < allyHp[i]){
                            allyHp[i] = allyMaxHp[i];
                        }
                    }
                }
                // SP回復 ----------------------------------------------------------------------------
            }else if(spellType == 11007){
                for (int i = 0; i < 6; i++) {
                    if (1 <= allyHp[i]) {
                        isDamageFlg[i] = true;
                        // SP recovery is a flat amount, not a percentage.
                        damageValue[i] = spellValue;
                        allySp[i] += damageValue[i];
                        if(allyMaxSp[i] < allySp[i]) allySp[i] = allyMaxSp[i];
                    }
                }
                // バフスペル----------------------------------------------------------------------------
            }else if(20000 < spellType && spellType < 30000){
                for(int i = 0 ; i < 6 ; i++){
                    isDamageFlg[i] = false;
                }

                // 対象判別
                if(spellType < 20100 || (21000 < spellType && spellType < 21100)){
                    isDamageFlg[0] = true;
                    isDamageFlg[1] = true;
                    isDamageFlg[2] = true;
                }else if(spellType < 20200 || (21100 < spellType && spellType < 21200)) {
                    isDamageFlg[0] = true;
                    isDamageFlg[1] = true;
                    isDamageFlg[2] = true;
                }else if(spellType < 20300 || (21200 < spellType && spellType < 21300)) {
                    isDamageFlg[0] = true;
                    isDamageFlg[1] = true;
                    isDamageFlg[2] = true;
                    isDamageFlg[3] = true;
                    isDamageFlg[4] = true;
                    isDamageFlg[5] = true;
                }else if(spellType < 20400 || (21300 < spellType && spellType < 21400)) {
                    isDamageFlg[attackerIndex] = true;
                }

                // ターン制スペル
                if(spellType < 21000){
                    // 攻撃バフ
                    if(( spellType %100 ) == 1 || ( spellType %100 ) == 3){
                        for(int i = 0 ; i < 6 ; i++){
                            if(isDamageFlg[i] && allyHp[i] > 0){
                                // A new buff overwrites any existing one. spellType % 100: 1 is
                                // attack, 2 is defense, 3 is both.
                                allyAtkBuff[i] = 200000 + (spellTurn * 1000) + spellValue;
                            }else{
                                isDamageFlg[i] = false;
                            }
                        }
                    }
                    // 防御バフ
                    if(( spellType %100 ) == 2 || ( spellType %100 ) == 3){
                        for(int i = 0 ; i < 6 ; i++){
                            if(isDamageFlg[i] && allyHp[i] > 0){
                                allyDefBuff[i] = 200000 + (spellTurn * 1000) + spellValue;
                            }else{
                                isDamageFlg[i] = false;
                            }
                        }
                    }
                } else {
                    // 永続スペル（一度だけ）
                    // 攻撃バフ
                    if((( spellType %100 ) == 1 || ( spellType %100 ) == 3) && !isHeaven){
                        // isHeaven and isHell let each permanent buff apply once per scene. A
                        // repeat cast still spends SP.
                        isHeaven = true;
                        for(int i = 0 ; i < 6 ; i++){
                            if(isDamageFlg[i] && allyHp[i] > 0){
                                float atkBuf = allyAtk[i];
                                // Permanent and compounding: attack 200 at a value of 30 becomes
                                // 260.
                                allyAtk[i] = Math.round(atkBuf * (spellValue + 100) / 100.0F);
                            }else{
                                isDamageFlg[i] = false;
                            }
                        }
                    }

                    // 防御バフ
                    if((( spellType %100 ) == 2 || ( spellType %100 ) == 3) && !isHell){
                        isHell = true;

                        for(int i = 0 ; i < 6 ; i++){
                            if(isDamageFlg[i] && allyHp[i] > 0){
                                float defBuf = allyDef[i];
                                allyDef[i] = Math.round(defBuf * (spellValue + 100) / 100.0F);
                            }else{
                                isDamageFlg[i] = false;
                            }
                        }
                    }
                }
                // デバフスペル----------------------------------------------------------------------------
            }else if(30000 < spellType && spellType < 40000){
                for(int i = 0 ; i < 6 ; i++){
                    isDamageFlg[i] = false;
                }

                // 対象判別
                if(spellType < 30100){
                    isDamageFlg[0] = true;
                    isDamageFlg[1] = true;
                    isDamageFlg[2] = true;
                }
                else if(spellType < 30200){
                    isDamageFlg[0] = true;
                    isDamageFlg[1] = true;
                    isDamageFlg[2] = true;
                }
                else if(spellType < 30300){
                    isDamageFlg[0] = true;
                    isDamageFlg[1] = true;
                    isDamageFlg[2] = true;
                    isDamageFlg[3] = true;
                    isDamageFlg[4] = true;
                    isDamageFlg[5] = true;
                }
                //  攻撃デバフ
                if(( spellType %100 ) == 1 || ( spellType %100 ) == 3){
                    for(int i = 0 ; i < 6 ; i++){

                        if(isDamageFlg[i] && enemyHp[i] > 0){
                            // Overwrites any debuff already on the enemy.
                            enemyAtkBuff[i] = 100000 + (spellTurn * 1000 + spellValue );
                        }else{
                            isDamageFlg[i] = false;
                        }
                    }
                }
                //  防御デバフ
                if(( spellType %100 ) == 2 || ( spellType %100 ) == 3){
                    for(int i = 0 ; i < 6 ; i++){
                        if(isDamageFlg[i] && enemyHp[i] > 0){
                            enemyDefBuff[i] = 100000 + (spellTurn * 1000 + spellValue );
                        }else{
                            isDamageFlg[i] = false;
                        }
                    }
                }
                // バッドステータススペル----------------------------------------------------------------------------
            }else if(40000 < spellType && spellType < 50000){
                for(int i = 0 ; i < 6 ; i++){
                    isDamageFlg[i] = false;
                }

                // 全体
                if(spellType > 40400) {
                    for (int i = 0; i < 6; i++) {
                        if (enemyHp[i] > 0) {
                            isDamageFlg[i] = true;
                        }
                    }
                }
                // 単体
                else if(40000 < spellType && spellType < 40100)
                {
                    int targetIndex = pickTargetIndex(attackerIndex);
                    isDamageFlg[targetIndex] = true;
                }
                // 列
                else if(40200 < spellType && spellType < 40400) {
                    int targetIndex = -1;
                    int number = 0;

                    // ターゲット系判別
                    if((40300 < spellType && spellType < 40400) && (enemyHp[3] > 0 || enemyHp[4] > 0 || enemyHp[5] > 0) || enemyHp[0] <= 0 && enemyHp[1] <= 0 && enemyHp[2] <= 0){
                        number = 3;
                        targetIndex = 5;
                    } else{
                        number = 0;
                        targetIndex = 2;
                    }
                    for(int i = number ; i <= targetIndex ; i++) {
                        if (enemyHp[i] > 0)isDamageFlg[i] = true;
                    }
                }
                // The last two digits are bit flags: 1, 2 and 4 set turn counters, and 8 sets the
                // 99/count pair. 40001-40099 hit one target, 40201-40399 one row, and types above
                // 40400 every living enemy.
                int status = spellType % 100;

                // ステータス付与
                for (int i = 0; i < 6; i++) {
                    if (isDamageFlg[i] && enemyHp[i] > 0) {

                        if((status & 1) == 1){
                            enemyStatus1Turn[i] = spellTurn;
                        }
                        if((status & 2) == 2){
                            enemyStatus2Turn[i] = spellTurn;
                        }
                        if((status & 4) == 4){
                            enemyStatus4Turn[i] = spellTurn;
                        }
                        if((status & 8) == 8){
                            enemyStatus8[i] = 99;
                            enemyStatus8Count[i] = 0;
                        }
                    }
                }
                // 盤面変換----------------------------------------------------------------------------
            }else if(50000 < spellType && spellType < 50100){
                // Bits 1-16 select tile kinds 1-5. For example, 50005 converts kinds 1 and 3 into
                // spellValue.
                spellType -= 50000;
                if((spellType & 1) == 1)isTargetFlg[0] = true;
                if((spellType & 2) == 2)isTargetFlg[1] = true;
                if((spellType & 4) == 4)isTargetFlg[2] = true;
                if((spellType & 8) == 8)isTargetFlg[3] = true;
                if((spellType & 16) == 16)isTargetFlg[4] = true;

                for(int x = 0 ; x < 5 ; x++){
                    for(int y = 0 ; y < 6 ; y++){
                        // The board is 6 rows by 5 columns. Tile values must be 1-6, because kind
                        // - 1 indexes a 6-element array.
                        if(isTargetFlg[mapData[y][x]-1]){
                            mapData[y][x] = spellValue;
                        }
                    }
                }

                // 盤面変更-------------------------------------------------------------------------------
            }else if(spellType == 60001){

                fillBoard(spellValue);
                // スペルコピー----------------------------------------------------------------------------
            }else if(spellType == 70001){

                for(int i = 0 ; i < 6 ; i++){
                    isDamageFlg[i] = false;
                }
                // Copy swaps this slot to the last spell cast by any unit.
                isDamageFlg[attackerIndex] = true;


                if(spellSlot == 0) {
                    allySpellId[attackerIndex] = mCharacterCopyName;
                    allySpellLv[attackerIndex] = mCharacterCopyLv;
                } else {
                    allySpellId2[attackerIndex] = mCharacterCopyName;
                    allySpellLv2[attackerIndex] = mCharacterCopyLv;
                }

                // コピーカウント
                copyCount = copyCount + 1;
                Log.d("Debug", "MainScene_spellCopy:"+copyCount);

            }

            // 使用後にスペルを消去 -------------------------------------------------------------------
            if (spellType == 11007  || (21000 <= spellType && spellType <= 22000) ) {
                // SP recovery and types 21000-22000 are single use and are removed from the slot
                // after casting.
                if(spellSlot == 0) allySpellId[attackerIndex] = 0;
                else allySpellId2[attackerIndex] = 0;
            }
            // スペルコピー
            if (spellType != 70001){
                // The copy spell itself is never recorded, so copying never yields another copy.
                mCharacterCopyName = spellId;
                mCharacterCopyLv = spellLv;
            }

            // SP計算
            allySp[attackerIndex] -= spellCost;

            // 行動済み処理
            if (spellType != 70001) isActed[attackerIndex] = true;

            // ステータス更新
            refreshUnitStatus(true, attackerIndex);

            // SP is already deducted and state refreshed before this timer. Copy leaves isActed
            // unset, so the unit can still act.
            timer2 = new org.andengine.b.b.b.b(0.5F, new SpellEffectEndCallback(this));
            this.a(timer2);
        }

        // The cursor is closed here on every path except the error branch, which closes it itself.
        if(c != null) c.close();
    }
}
