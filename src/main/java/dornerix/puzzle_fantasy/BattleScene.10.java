package dornerix.puzzle_fantasy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e{
	
	org.andengine.a.c.a_2 eraseSound;
	org.andengine.opengl.a.e font3;
	private int difficulty;
	private int areaId;
	private int stageId;
	a_2 atlas;
	ArrayList hexSprites;
	ArrayList dropSprites;
	int chainCount;
	a_2 subAtlas;
	int[] enemyStat4;
	int[] hp;
	int[] maxSp;
	int[] currentSp;
	int[] cardId;
	int[] cardKind;
	int[] cardStat1;
	int[] cardStat2;
	int[] cardStat3;
	int[] cardStat4;
	int[] buffValue;
	ArrayList allyFrames;
	ArrayList allyHpBars;
	ArrayList allyAtkBars;
	ArrayList allyIcons;
	ArrayList allyIconsExtra;
	ArrayList allyShadows;
	org.andengine.c.b.a_2[] allyBars;
	org.andengine.c.b.a_2[] allyLabels;
	int[] attrTypes;
	org.andengine.b.b.b.b battleTimer;
	int[] cardStat6;
	int[] enemyMaxHp;
	int[] enemyHp;
	int[] enemyGaugeMax;
	int[] enemyStat10;
	int[] baseAtk;
	int[] enemyDefense;
	int[] enemyCounter;
	int[] cardStat13;
	org.andengine.c.e.h bannerBg;
	b_2 bannerText;
	org.andengine.b.b.b.b waitTimer;
	org.andengine.b.b.b.b chainTimer;
	org.andengine.b.b.b.b blinkTimer2;
	org.andengine.b.b.b.b delayTimer;
	org.andengine.b.b.b.b stepTimer;
	org.andengine.b.b.b.b phaseTimer;
	org.andengine.b.b.b.b resultTimer;
	org.andengine.b.b.b.b effectTimer;
	int zOrder;
	private int dirtyFlag;
	private int bonusTurn;
	float dropTimeFast;
	float dropTimeAverage;
	private int battleBonusCode;
	int flagC;
	int[] damageDealt;
	int[][] boardGrid;
	int[] comboCounts;
	private int bonusPercent;
	private boolean chainActive;
	boolean canSwipe;
	boolean cancelled;
	boolean chainPending;
	boolean autoMode;
	private int bonusRate;
	SQLiteDatabase database;
	Random random;
	
	/**
	 * Six slots laid out three per column: x = cnt*80+312, y = i%3*100+48, so slot 4 sits at 392,
	 * 148. ArrayList.add(index) throws if the index passes the size, so the lists must hold no
	 * more than i entries when slot i is reached.
	 */
	public void createEnemyUnits(boolean flag){	
		
		int offsetX; int cnt = 0;
		if(flag){ offsetX = 480; }else{ offsetX = 0; }
		
		for (int i=0; i < 6; i ++){
			Log.d("Debug", "MainScene_enemyUnitCreate:"+i+"/"+enemyHp[i]+"/"+cardId[i]);
			String filePath = "";
			if(enemyHp[i] <= 0){
				filePath = "unit/0m.png";
				allyIconsExtra.add(i,getGame().getResourceUtil().getSprite("battle/attr0.png"));
				allyHpBars.add(i, getGame().getResourceUtil().getSprite("battle/status/0.png"));
				allyAtkBars.add(i, getGame().getResourceUtil().getSprite("battle/status/0.png"));
				allyIcons.add(i, getGame().getResourceUtil().getSprite("battle/status/0.png"));
			}else{
				filePath = "unit/"+cardId[i]+"m.png";
				allyIconsExtra.add(i,getGame().getResourceUtil().getSprite("battle/attr"+cardKind[i]+".png"));
				// When several of these are nonzero, cardStat3 wins over cardStat2, and cardStat2
				// over cardStat4.
				if (cardStat3[i] != 0){
					allyHpBars.add(i, getGame().getResourceUtil().getSprite("battle/status/3.png"));
				}else if (cardStat2[i] != 0){	
					allyHpBars.add(i, getGame().getResourceUtil().getSprite("battle/status/2.png"));
				}else if (cardStat4[i] != 0){
					allyHpBars.add(i, getGame().getResourceUtil().getSprite("battle/status/4.png"));
				}else{
					allyHpBars.add(i, getGame().getResourceUtil().getSprite("battle/status/0.png"));
				}
				if (buffValue[i] == 0){
					allyAtkBars.add(i,getGame().getResourceUtil().getSprite("battle/status/0.png"));	
				}else if(200000 < buffValue[i]){
					allyAtkBars.add(i,getGame().getResourceUtil().getSprite("battle/status/5.png"));
				}else{
					allyAtkBars.add(i,getGame().getResourceUtil().getSprite("battle/status/6.png"));
				}
				
				if (cardStat6[i] == 0){
					allyIcons.add(i, getGame().getResourceUtil().getSprite("battle/status/0.png"));
				}else if(200000 < cardStat6[i]){
					allyIcons.add(i, getGame().getResourceUtil().getSprite("battle/status/7.png"));
				}else{
					allyIcons.add(i, getGame().getResourceUtil().getSprite("battle/status/8.png"));
				}
			}
			
			
			allyFrames.add(i, getGame().getResourceUtil().getAnimatedSprite(filePath, 1, 2));
			((org.andengine.c.e.a_2)allyFrames.get(i)).b(true);
			((org.andengine.c.e.a_2)allyFrames.get(i)).a(new long[]{300,300}, 0, 1, true);
			((org.andengine.c.e.a_2)allyFrames.get(i)).a_(cnt * 80 + 312, i % 3 * 100 + 48);
			b((c_2)(allyFrames.get(i)));
			
			((org.andengine.c.e.h)allyIconsExtra.get(i)).a_(cnt * 80 + 312, i % 3 * 100 + 48);
			b((c_2)((org.andengine.c.e.h)allyIconsExtra.get(i)));
			
			((org.andengine.c.e.h)allyHpBars.get(i)).a_(cnt * 80 + 354, i % 3 * 100 + 88);
			b((c_2)((org.andengine.c.e.h)allyHpBars.get(i)));
			((org.andengine.c.e.h)allyAtkBars.get(i)).a_(cnt * 80 + 354, i % 3 * 100 + 48);
			b((c_2)((org.andengine.c.e.h)allyAtkBars.get(i)));
			((org.andengine.c.e.h)allyIcons.get(i)).a_(cnt * 80 + 354, i % 3 * 100 + 68);
			b((c_2)((org.andengine.c.e.h)allyIcons.get(i)));
			
			allyShadows.add(i, getGame().getResourceUtil().getSprite("battle/UnitVarBg.png"));
			((org.andengine.c.e.h)allyShadows.get(i)).a_(cnt * 80 + 312,i % 3 * 100 + 108);
			b((c_2)((org.andengine.c.e.h)(allyShadows.get(i))));
			if(enemyHp[i] <= 0){
				((org.andengine.c.e.h)allyShadows.get(i)).e(0);
			}else{
				((org.andengine.c.e.h)allyShadows.get(i)).e(1);
			}
			
			// Float division by zero does not throw, and the result is replaced by 0 just below.
			// The bar width is 62 times the ratio, so 300 of 1000 HP gives round(18.6) = 19.
			float cacl = (float)enemyHp[i] / (float)enemyMaxHp[i];
			if(enemyMaxHp[i] == 0){
				cacl = 0;
			}
			
			allyBars[i] = new org.andengine.c.b.a_2(cnt * 80 + 313, i % 3 * 100 + 109, Math.round(62*cacl), 6, getGame().p());
			// A ratio of 0.2 or less, 0.5 or less, and above 0.5 each get their own color.
			if(cacl <= 0.2){
				allyBars[i].a(0.965f,0.216f,0.153f);
			}else if(cacl <= 0.5){
				allyBars[i].a(1.0f,0.918f,0.365f);
			}else{
				allyBars[i].a(0.051f,0.941f,0.145f);
			}
			b((c_2)allyBars[i]);
			float atkBar = 0;
			float cacl2 = 0;
			// Dead slots and slots with no gauge maximum show an empty gauge.
			if(enemyGaugeMax[i] != 0 && enemyHp[i] > 0){
				cacl2 = (float)enemyStat10[i] / (float)enemyGaugeMax[i];
				atkBar = (float)Math.round(62*cacl2);
			}
			allyLabels[i] = new org.andengine.c.b.a_2(cnt * 80 + 313, i % 3 * 100 + 116, atkBar, 6, getGame().p());
			allyLabels[i].a(0.156f,0.384f,0.804f);
			b((c_2)allyLabels[i]);	
			
			if(flag){
				((org.andengine.c.e.a_2)allyFrames.get(i)).a(new org.andengine.c.a.k(3f,cnt * 80 + 312 + offsetX, cnt * 80 + 312, i % 3 * 100 + 48,i % 3 * 100 + 48));
				((org.andengine.c.e.h)allyIconsExtra.get(i)).a(new org.andengine.c.a.k(3f,cnt * 80 + 312 + offsetX, cnt * 80 + 312, i % 3 * 100 + 48,i % 3 * 100 + 48));
				((org.andengine.c.e.h)allyHpBars.get(i)).a(new org.andengine.c.a.k(3f,cnt * 80 + 354 + offsetX, cnt * 80 + 312,i % 3 * 100 + 48,i % 3 * 100 + 48));
				((org.andengine.c.e.h)allyAtkBars.get(i)).a(new org.andengine.c.a.k(3f,cnt * 80 + 354 + offsetX + 20, cnt * 80 + 312 + 20,i % 3 * 100 + 48,i % 3 * 100 + 48));
				((org.andengine.c.e.h)allyIcons.get(i)).a(new org.andengine.c.a.k(3f,cnt * 80 + 354 + offsetX + 40, cnt * 80 + 312 + 40,i % 3 * 100 + 48,i % 3 * 100 + 48));
				((org.andengine.c.e.h)allyShadows.get(i)).a(new org.andengine.c.a.k(3f,cnt * 80 + 312 + offsetX,cnt * 80 + 312,i % 3 * 100 + 108,i % 3 * 100 + 108));
				allyBars[i].a(new org.andengine.c.a.k(3f,cnt * 80 + 313 + offsetX,cnt * 80 + 313,i % 3 * 100 + 109,i % 3 * 100 + 109));
				allyLabels[i].a(new org.andengine.c.a.k(3f,cnt * 80 + 313 + offsetX,cnt * 80 + 313,i % 3 * 100 + 116,i % 3 * 100 + 116));
			}
			// three units per column
			if( i % 3 == 2 ){ cnt++; }
		}
		
	}

	public void loadEnemies(boolean boss){
		int enemyIndex = 0;
		// Areas 30001 to 49999 never use the boss path. Their group 2 rows are loaded below with a
		// derived stage instead.
		if(30000 < areaId && areaId < 50000){
			boss = false;
		}
		// enemy_lot must stay the ninth column, since the weighted picks read index 8.
		String query = "SELECT e.enemy_id, e.enemy_kodama_id, m.kodama_attr, e.enemy_hp, e.enemy_atk, e.enemy_def, e.enemy_spell, e.enemy_max_sp, e.enemy_lot FROM enemy_m e "
			+ " LEFT OUTER JOIN kodama_m m ON e.enemy_kodama_id=m.kodama_id "
			+"WHERE e.area_id="+areaId+
			" AND e.stage_id="+stageId+" AND " ;
		if(boss){
			query = query + "e.enemy_group = 2";
		}else{
			query = query + "e.enemy_group = 1";
		}
		query = query + " ORDER BY e.enemy_id ASC";
		Log.d("Debug", "MainScene_enemySet:"+query);
		Cursor cursor = database.rawQuery(query, null);

		Log.d("Debug", "MainScene_enemySet_initialize");
		// Slots are cleared first because fewer than six rows, or a pick that matches no row,
		// leave slots untouched. Slots left at zero HP are drawn as empty.
		for (int i=0; i < 6; i ++){
			cardId[i] = 0;
			cardKind[i] = 0;
			enemyMaxHp[i] = 0;
			enemyHp[i] = 0;
			baseAtk[i] = 0;
			enemyDefense[i] = 0;
			cardStat1[i] = 0;
			cardStat2[i] = 0;
			cardStat3[i] = 0;
			cardStat4[i] = 0;
			buffValue[i] = 0;
			cardStat6[i] = 0;
			enemyCounter[i] = 0;
			cardStat13[i] = 0;
		}
		
		if(boss){  
			Log.d("Debug", "MainScene_enemySet_boss");
			if((59 <= areaId && areaId <= 63) || (20013 <= areaId && areaId <= 20017)){ 
				for (int j=0; j < 6; j ++){
						// weighted pick by enemy_lot
						int ran = random.nextInt(9999);
						cursor = database.rawQuery(query, null);
						int cnt = 0;
						while (cursor.moveToNext()){
							cnt += (cursor.getInt(8));
							if(ran < cnt){
				            	loadEnemyRow(j,cursor);
								break;
							}
						}
					}
			}else{
				while (cursor.moveToNext()){
					loadEnemyRow(enemyIndex, cursor);
					enemyIndex ++;
				}
			}
		} else {	
			if(30000 < areaId && areaId < 50000){	
				int eventStageId = flagC;
				if( 30000 < areaId && areaId < 40000 ){
					// Maps flagC to stages 1 to 5: 7 gives 2, and 10 gives 5.
					eventStageId = flagC%5;
					if( eventStageId == 0 ) { eventStageId = 5; }
				}
				
				String query2 = "SELECT e.enemy_id, e.enemy_kodama_id, m.kodama_attr, e.enemy_hp, e.enemy_atk, e.enemy_def, e.enemy_spell, e.enemy_max_sp, e.enemy_lot FROM enemy_m e "
				+ " LEFT OUTER JOIN kodama_m m ON e.enemy_kodama_id=m.kodama_id "
				+"WHERE e.area_id="+areaId+ " AND e.stage_id="+eventStageId+" AND e.enemy_group=2 ORDER BY e.enemy_id ASC";
				Log.d("Debug", "MainScene_enemySet:"+query2);
				cursor = database.rawQuery(query2, null);
				while (cursor.moveToNext()){
					loadEnemyRow(enemyIndex, cursor);
					enemyIndex++;
					// Stops after six rows, matching the six slots.
					if(enemyIndex > 5){ break; }
				}
				
					
			}else{
				Log.d("Debug", "MainScene_enemySet_normal");
				int enemyNum;
				// Enemy count grows with dirtyFlag and difficulty. Each tier randomly drops one,
				// and difficulty 2 or 3 adds some back. The result never exceeds 6, for example 4
				// + 2 at dirtyFlag 20 to 39.
				if(60 <= dirtyFlag){
					enemyNum = 6 - random.nextInt(2);
					if(2 <= difficulty){enemyNum = 6;}
				}else if(40 <= dirtyFlag){
					enemyNum = 5 - random.nextInt(2);
					if(difficulty == 3){enemyNum = 6;}else if(difficulty == 2){enemyNum = enemyNum + 1;}
				}else if(20 <= dirtyFlag){
					enemyNum = 4 - random.nextInt(2);
					if(difficulty == 3){enemyNum = enemyNum + 2;}else if(difficulty == 2){enemyNum = enemyNum + 1;}
				}else{
					enemyNum = 3 - random.nextInt(2);
					if(difficulty == 3){enemyNum = enemyNum + 2;}else if(difficulty == 2){enemyNum = enemyNum + 1;}
				}
				for (int k=0; k < enemyNum; k ++){
						// weighted pick by enemy_lot
						int ran = random.nextInt(9999);
						cursor = database.rawQuery(query, null);
						int cnt = 0;
						while (cursor.moveToNext()){
							cnt += (cursor.getInt(8));
							if(ran < cnt){
				            	loadEnemyRow(k,cursor);
								break;
							}
						}
					}
			}

			
		}

		if(cursor != null){
		cursor.close();
		}
	}
	
	
	public void disposeDrops(){
		int cnt = 0;
		for (int i=0; i < 5; i ++){
			for (int j=0; j < 6; j ++){
				((org.andengine.c.e.a_2)dropSprites.get(cnt)).af();
				((org.andengine.c.e.a_2)dropSprites.get(cnt)).ap();
				cnt++;
			}
			
		}
		dropSprites.clear();
		// The list is set to null, so a new list must be assigned before createDrops is called
		// again.
		dropSprites = null;
	}

	public void createDrops(){
		int cnt = 0;
		for (int i=0; i < 5; i ++){
			for (int j=0; j < 6; j ++){
				// Values are clamped to 1..6 because the drop sheet has six frames and the frame
				// shown is the value minus 1.
				if(boardGrid[j][i] < 1){
					boardGrid[j][i] = 1;
				} else if(6 < boardGrid[j][i]){
					boardGrid[j][i] = 6;
				}
				dropSprites.add(cnt, getGame().getResourceUtil().getAnimatedSprite("battle/drop.png", 1, 6));
				((org.andengine.c.e.a_2)dropSprites.get(cnt)).a(boardGrid[j][i] - 1);
				((org.andengine.c.e.a_2)dropSprites.get(cnt)).a_(j * 80, i * 80 + 400);
				b((c_2)((org.andengine.c.e.a_2)dropSprites.get(cnt)));
				
				cnt++;
			}
			
		}
	}
	
	/**
	 * Assumes dropSprites still holds the 30 sprites in the row-major order createDrops added
	 * them.
	 */
	public void updateDrops(){
		int cnt = 0;
		for (int i=0; i < 5; i ++){
			for (int j=0; j < 6; j ++){
				((org.andengine.c.e.a_2)dropSprites.get(cnt)).a(boardGrid[j][i] - 1);
				((org.andengine.c.e.a_2)dropSprites.get(cnt)).a_(j * 80, i * 80 + 400);
				((org.andengine.c.e.a_2)dropSprites.get(cnt)).e(1);
				
				cnt++;
			}
			
		}
	}
	
	
	
	/**
	 * Clears every horizontal or vertical run of three or more equal cells to 0 and counts the
	 * cleared cells per color. If anything was cleared it schedules the next fall step. Otherwise
	 * it ends the chain.
	 */
	public void eraseMatches(){
			int[] linkPos = new int[30];
			boolean[] linked = new boolean[30];
			int[] linkColor = new int[7];
			for(int i=0; i<linkPos.length; i++){
				linkPos[i]= -1;
				linked[i] = false;
								
			}
			for(int i=0; i<linkColor.length; i++){linkColor[i] = 0;}
			int j = 0;
			for (int y=0; y < 5; y ++){
				for (int x=0; x < 6; x ++){
					// The y bounds are checked before the neighbours are read, so y-1 and y+1 stay
					// inside the five rows. The same holds for x and the six columns in the
					// horizontal check below.
					if(y != 0 && y != 4 
							&& boardGrid[x][y] == boardGrid[x][y-1]
							&& boardGrid[x][y] == boardGrid[x][y+1])
					{

							// Runs longer than three are found by overlapping middle-cell checks.
							// The linked flags stop a cell from being listed twice, so j never
							// passes 30.
							if(linked[(y*6) + x] == false){
								linkPos[j] = (y*6) + x;
								linked[(y*6) + x] = true;
								j ++;
							}
							if(linked[((y-1)*6) + x] == false){
								linkPos[j] = ((y-1)*6) + x;
								linked[((y-1)*6) + x] = true;
								j ++;
							}
							if(linked[((y+1)*6) + x] == false){
								linkPos[j] = ((y+1)*6) + x;
								linked[((y+1)*6) + x] = true;
								j ++;
							}
						}
					if(x != 0 && x != 5 
							&& boardGrid[x][y] == boardGrid[x-1][y]
							&& boardGrid[x][y] == boardGrid[x+1][y])
					{
							if(linked[(y*6) + x] == false){
								linkPos[j] = (y*6) + x;
								linked[(y*6) + x] = true;
								j ++;
							}
							if(linked[(y*6) + x-1] == false){
								linkPos[j] = ((y*6) + x)-1;
								linked[(y*6) + x-1] = true;
								j ++;
							}
							if(linked[(y*6) + x+1] == false){
								linkPos[j] = ((y*6) + x)+1;
								linked[(y*6) + x+1] = true;
								j ++;
							}	
						}					
				}
			}				
				
			int linkCountTest = 0;
			
			
				for (int l=0; l < linkPos.length; l ++){
					if(linkPos[l] != -1){
						int y = ((linkPos[l]) - (linkPos[l]%6))/5;
						int z = linkPos[l]%6;
						linkColor[boardGrid[z][y]] += 1;
						boardGrid[z][y] = 0;
						linkCountTest = 1;
					}
				}
				
				if(linkCountTest != 0){
					eraseSound.d();
					
					int linkColorAmount = 0;
					for (int l=1; l < 7; l ++){
						if(1 <= linkColor[l]){
							linkColorAmount = linkColorAmount + linkColor[l];
							for(int i=0; i < 6; i ++){
								// Only living units with enemyStat4 at 0 whose attrTypes value
								// equals the cleared color gain combo from it.
								if(1 <= hp[i] && enemyStat4[i] == 0){
									if(attrTypes[i] == l){
										comboCounts[i] += linkColor[l];
										((org.andengine.c.e.a_2)hexSprites.get(i)).l(zOrder++);
										ag();
										((org.andengine.c.e.a_2)hexSprites.get(i)).a(new long[]{60,60,60,60,60,60,60,60,60,60,60,60,60,60,60,60,60}, 0, 16, false);
										
										damageDealt[i] = comboCounts[i];
										updateUnitCard(i,false,false);
									}
								}
							}
							
						}
					}	

					
					bonusRate += linkColorAmount;
					
					for(int i=0; i < 6; i ++){
						if(hp[i] > 0){
							// Every living unit gains one point per cleared cell, capped at maxSp.
							// For example, 9 cleared cells with 45 of 50 gives 50.
							currentSp[i] += linkColorAmount;
							if(maxSp[i] < currentSp[i]){ currentSp[i] = maxSp[i]; }
							updateUnitGauge( true, i );
						}
					}
					// Cell index y*6+x matches the order createDrops filled dropSprites in.
					for (int y=4; y >= 0; y --){
						for (int x=5; x >= 0; x --){
							if(boardGrid[x][y] == 0){
								((org.andengine.c.e.a_2)dropSprites.get((y*6)+x)).a(new org.andengine.c.a.f(dropTimeFast));
							}
						}
					}
					
					// The extra 0.1 seconds lets the drop timing of dropTimeFast finish before
					// ChainFallCallback runs.
					chainTimer = new org.andengine.b.b.b.b(
				   			dropTimeFast + 0.1f,
				   			new ChainFallCallback(this));
					a(chainTimer);
					chainCount += 1;	
					// The banner only appears from the second chain on. From the third chain a
					// banner from the previous step already exists, so it is released first.
					if(2 <= chainCount){
						bonusPercent += 1;
						chainActive = true;
						if(3 <= chainCount){
							bannerBg.af();
							bannerText.af();
						}
						bannerBg = getGame().getResourceUtil().getSprite("battle/BattleTextBg.png");
						bannerBg.a_(0, 100);
						b((c_2)bannerBg);
						String message = chainCount+"連鎖！"; 
						bannerText = new b_2(0, 126, font3, message, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
						// Centers the text on the 480-wide screen: a 200-wide text goes to x 140.
						bannerText.a_((480 - bannerText.d()) / 2, 126);
						b((c_2)bannerText);
							
						bannerText.a(new org.andengine.c.a.n(
								new org.andengine.c.a.m(0.18f, 1f, 1.4f),
								new org.andengine.c.a.m(0.18f, 1.4f, 1f)
							));
					}
				}else{
					// In auto mode, swipe input stays off after the chain ends.
					if(!this.autoMode){
						canSwipe = true;
						cancelled = false;
					}					
					chainPending = false;
					// chainActive is only set when a banner was built, so bannerBg and bannerText
					// exist here.
					if(chainActive){
						chainActive = false;
						bannerBg.af();
						bannerText.af();
						bannerBg = getGame().getResourceUtil().getSprite("battle/BattleTextBg.png");
						bannerBg.a_(0, 100);
						b((c_2)bannerBg);

						String message = "トータル"+bonusPercent+"連鎖！";
						
						bannerText = new b_2(0, 126, font3, message, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
						bannerText.a_((480 - bannerText.d()) / 2, 126);
						bannerText.e(0);
						b((c_2)bannerText);
							
						bannerText.a(new org.andengine.c.a.e(dropTimeAverage));

						blinkTimer2 = new org.andengine.b.b.b.b(
							dropTimeAverage,
					   			new ChainEndCallback(this));
						a(blinkTimer2);
						
					}

				}
				
	}
	
}
