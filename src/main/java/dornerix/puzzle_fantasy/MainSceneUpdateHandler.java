/*
 * Per-tick handler for BattleScene that drives the cursor effects, the timing gauge and the
 * drop-swap animation. Each call spins the target and party cursors while their indices are
 * non-negative. It counts the gauge down and recolours it, turns an expired gauge into a player
 * attack round, and steps any running swap. All state lives on the parent scene, so the order of
 * the blocks within one tick matters. A gauge that runs out sets autoMode, and the chain-start
 * block further down can call playerAttackRound() in that same tick.
 */
package dornerix.puzzle_fantasy;

/**
 * BattleSceneのタイマー処理。
 * 各種エフェクトの処理担当。
 * 
 *
 */
class MainSceneUpdateHandler implements org.andengine.b.b.b.a {
	final BattleScene parent;

	MainSceneUpdateHandler(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b timer) {
		//カーソルの回転
				if(0 <= parent.focusIndex){
					// 3 per tick, reset to 0 on reaching 360; e.g. 357 becomes 360 and then 0, so
					// one full turn takes 120 ticks.
					parent.targetCursorAngle += 3;
					if(360 <= parent.targetCursorAngle){
						parent.targetCursorAngle = 0;
					}
					parent.targetCursor.c(parent.targetCursorAngle);
				}
				if(0 <= parent.attackerIndex){
					parent.partyCursorAngle += 3;
					if(360 <= parent.partyCursorAngle){
						parent.partyCursorAngle = 0;
					}
					parent.partyCursor.c(parent.partyCursorAngle);
				}
				if(parent.gaugeRunning && !parent.autoMode){
					// The gauge pauses only while a chain is pending and chainCount is non-zero;
					// otherwise it loses one per tick.
					if(!parent.chainPending || parent.chainCount == 0){
						parent.gaugeRemaining--;
					}
					// Dropping below zero clamps to 0, sets autoMode and calls af() on the bar.
					// The chain-start block below then acts in the same tick unless a chain is
					// pending.
					if(parent.gaugeRemaining < 0){
						parent.gaugeRemaining = 0;
						parent.autoMode = true;
						//タイミングゲージバー非表示
						parent.timeGaugeBar.af();
					}else{
						//タイミングゲージの幅を設定
						parent.timeGaugeBar.g((parent.gaugeRemaining / parent.gaugeMax) * (float)360);
						
						//タイミングゲージの色を変更
						if(parent.gaugeStep == 0 && parent.gaugeRemaining < parent.gaugeMax * 2 / 3){
							// gaugeStep makes each colour change happen once and in order; e.g.
							// with gaugeMax 300 the first happens below 200 and the second below
							// 100.
							parent.timeGaugeBar.a(1.0f, 0.918f, 0.365f);
							parent.gaugeStep = 1;
						}else if(parent.gaugeStep == 1 && parent.gaugeRemaining < parent.gaugeMax * 1 / 3){
							parent.timeGaugeBar.a(0.965f, 0.216f, 0.153f);
							parent.gaugeStep = 2;
						}
					}
				}
				
				//キャンセル時の処理
				if(parent.autoMode && parent.cancelled){
					// cancelled is cleared here, so the chain-start block below still runs in this
					// tick if no chain is pending.
					parent.canSwipe = false;
					parent.cancelled = false;
				}
				
				//連鎖開始処理
				if(parent.autoMode && !parent.chainPending && !parent.cancelled){
					//スワイプ不可
					parent.canSwipe = false;
					// gaugeRunning and autoMode are both cleared so this block fires only once per
					// round.
					parent.gaugeRunning = false;
					
					//オートモードOFF
					parent.autoMode = false;
					
					//フラグ戻す
					for(int i = 0; i < 6; i++){
						// Each of the six enemy slots with its flag set gets af() on its
						// enemyBars2 entry and has the flag cleared before the round starts.
						if(parent.enemyAliveFlags[i]){
							parent.enemyBars2[i].af();
							parent.enemyAliveFlags[i] = false;
						}
					}
					
					parent.playerAttackRound();
				}
				
				//ドロップ入れ替えアニメーション
				if(parent.swapAnimating){
					// Directions 1 and 2 change the second argument of a_ by 8 per tick, with the
					// two drops moving opposite ways. Directions 3 and 4 do the same with the
					// first argument. Over 10 ticks each drop moves 80.
					if(parent.swapDirection == 1){
						parent.dropSprites.get(parent.swapFromCell).a_(parent.dropSprites.get(parent.swapFromCell).ac(), parent.dropSprites.get(parent.swapFromCell).ad() - 8);
						parent.dropSprites.get(parent.swapToCell).a_(parent.dropSprites.get(parent.swapToCell).ac(), parent.dropSprites.get(parent.swapToCell).ad() + 8);
					}else if(parent.swapDirection == 2){
						parent.dropSprites.get(parent.swapFromCell).a_(parent.dropSprites.get(parent.swapFromCell).ac(), parent.dropSprites.get(parent.swapFromCell).ad() + 8);
						parent.dropSprites.get(parent.swapToCell).a_(parent.dropSprites.get(parent.swapToCell).ac(), parent.dropSprites.get(parent.swapToCell).ad() - 8);
					}else if(parent.swapDirection == 3){
						parent.dropSprites.get(parent.swapFromCell).a_(parent.dropSprites.get(parent.swapFromCell).ac() - 8, parent.dropSprites.get(parent.swapFromCell).ad());
						parent.dropSprites.get(parent.swapToCell).a_(parent.dropSprites.get(parent.swapToCell).ac() + 8, parent.dropSprites.get(parent.swapToCell).ad());
					}else if(parent.swapDirection == 4){
						parent.dropSprites.get(parent.swapFromCell).a_(parent.dropSprites.get(parent.swapFromCell).ac() + 8, parent.dropSprites.get(parent.swapFromCell).ad());
						parent.dropSprites.get(parent.swapToCell).a_(parent.dropSprites.get(parent.swapToCell).ac() - 8, parent.dropSprites.get(parent.swapToCell).ad());
					}
					
					parent.swapFrame++;
					// On the 10th tick the counter resets and the flag clears. updateDrops() then
					// runs before eraseMatches(), so eraseMatches() sees the drops as
					// updateDrops() leaves them.
					if(10 <= parent.swapFrame){
						parent.swapFrame = 0;
						parent.swapAnimating = false;
						
						parent.updateDrops();
						parent.eraseMatches();
					}
				}
	}

}
