/*
 * Runs the real MIDlet in MicroEmulator's headless mode and drives its Game. After checking the
 * loop, the tests stop it and paint frames themselves, so each frame is one boss tick.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Every test shares one Game and one Boss rotation, so each test first calls freshBoss to get the
 * boss it needs instead of relying on where the previous test left off.
 */
public class GameTest {
	private static Game game;
	private static Graphics g;
	/**
	 * These are the boss type and vertical position taken right after start and again half a
	 * second later, while the loop thread still runs; the first test checks them after that thread
	 * has been stopped.
	 */
	private static int firstType,startY,loopY;
	
	@BeforeClass
	public static void startMIDlet() throws Exception{
		// The emulator starts on its own thread, so this method can keep polling for the Game
		// while the emulator runs.
		new Thread(){
			public void run(){
				Headless.main(new String[]{"--rms","memory","--appclassloader","system","GameMIDlet"});
			}
		}.start();
		// This polls every 100 ms for at most 100 rounds, about ten seconds, and stops as soon as
		// the current screen is a Game.
		for(int i=0;i<100 && game==null;i++){
			Thread.sleep(100);
			// Display.getDisplay makes a Display for a MIDlet that has none, racing the MIDlet's
			// own call; so it is asked only once the MIDlet has made its own.
			MIDlet midlet=MIDletBridge.getCurrentMIDlet();
			if(midlet!=null && MIDletBridge.getMIDletAccess(midlet).getDisplayAccess()!=null && Display.getDisplay(midlet).getCurrent() instanceof Game)
				game=(Game)Display.getDisplay(midlet).getCurrent();
		}
		assertNotNull("the MIDlet shows the Game",game);
		firstType=game.boss.bossType;
		startY=game.boss.posY;
		Thread.sleep(500);
		loopY=game.boss.posY;
		// Clearing running ends the loop. The 200 ms pause lets the last frame of the loop thread
		// finish, so from here on only the tests call paint and they can count boss ticks exactly.
		game.stop();
		Thread.sleep(200);
		// An off-screen image the size of the screen gives paint a Graphics to draw into.
		g=Image.createImage(Game.screenWidth,Game.screenHeight).getGraphics();
	}
	private static void frames(int n){
		for(int i=0;i<n;i++) game.paint(g);
	}
	private static void press(int action){
		// getKeyCode turns the game action into a key code, and getGameAction inside keyPressed
		// turns it back into the same action.
		game.keyPressed(game.getKeyCode(action));
	}
	/**
	 * Bombs the boss to death and paints until the game has moved on to the next boss.
	 */
	private static void killBoss(){
		// The boss is kept in a local because paint replaces game.boss. The loop below ends when a
		// new object arrives or, for the yolk surface, when the same object changes type.
		Boss boss=game.boss;
		byte type=boss.bossType;
		while(boss.active) press(Canvas.GAME_A);
		for(int i=0;i<20 && game.boss==boss && boss.bossType==type;i++) frames(1);
	}
	/**
	 * This kills bosses until one of the wanted type stands at full energy, so damage done by
	 * earlier tests does not carry over.
	 */
	private static void freshBoss(int type){
		while(game.boss.bossType!=type || game.boss.energy<game.boss.maxEnergy) killBoss();
	}
	private static int effectsOfType(int type){
		int count=0;
		// Effects are {x, y, type, age}, so index 2 holds the type.
		for(int i=0;i<game.effects.size();i++) if(((int[])game.effects.elementAt(i))[2]==type) count++;
		return count;
	}
	
	@Test
	public void startShowsTheFirstBossAndTheLoopMovesIt(){
		assertEquals(1,firstType);
		assertTrue("the ship enters from the top",startY<0);
		assertTrue("the loop advances the boss",loopY>startY);
		assertTrue(game.hero.posY+PlayerState.getHeight()<=Game.screenHeight);
	}
	@Test
	public void shipsFireBulletsThatAreDroppedOnceSpent(){
		byte ships[]={1,4,7,10};
		for(int s=0;s<ships.length;s++){
			freshBoss(ships[s]);
			for(int i=0;i<400 && game.boss.bullets.isEmpty();i++) frames(1);
			assertFalse("type "+ships[s]+" fires",game.boss.bullets.isEmpty());
			Bullet bullet=(Bullet)game.boss.bullets.elementAt(0);
			// The loop waits until the bullet is marked spent, and five more frames give Boss the
			// chance to drop it.
			for(int i=0;i<200 && !bullet.active;i++) frames(1);
			frames(5);
			assertFalse("type "+ships[s]+" drops a spent bullet",game.boss.bullets.contains(bullet));
		}
	}
	@Test
	public void yolkSurfaceComesToTheTopAndFiresBeams(){
		freshBoss(12);
		for(int i=0;i<400 && game.boss.bullets.isEmpty();i++) frames(1);
		assertEquals(0,game.boss.posY);
		assertFalse(game.boss.bullets.isEmpty());
	}
	@Test
	public void deathScoresExplodesAndBringsTheNextBoss() throws Exception{
		freshBoss(4);
		// Lets the previous ship's thread of effects, at most 15 times 150 ms, end first.
		Thread.sleep(2500);
		int score=game.score;
		// Clearing the effects first means the counts below come only from this death.
		game.effects.removeAllElements();
		while(game.boss.active) press(Canvas.GAME_A);
		assertEquals(score+100000,game.score);
		assertEquals(1,effectsOfType(0));
		for(int i=0;i<50 && game.effects.size()<16;i++) Thread.sleep(100);
		assertEquals("one at once and fifteen from the thread",16,game.effects.size());
		frames(5);
		assertEquals(7,game.boss.bossType);
	}
	@Test
	public void deadYolkSurfaceTurnsIntoTheBallThatDiesInTurn(){
		freshBoss(12);
		Boss boss=game.boss;
		killBoss();
		// The same object means the surface turns into the ball in place, and paint does not build
		// a new Boss.
		assertSame(boss,game.boss);
		assertEquals(13,boss.bossType);
		assertTrue(boss.active);
		assertEquals(200000,boss.energy);
		int y=boss.posY;
		frames(3);
		assertTrue("the ball falls in",boss.posY>y);
		int score=game.score;
		killBoss();
		assertEquals(score+1000000,game.score);
		// Type 12 sits at index 4 of BOSS_TYPES, and (4+1)%5 gives 0, so the rotation wraps back
		// to type 1.
		assertEquals(1,game.boss.bossType);
	}
	@Test
	public void randomIntIsInclusiveAtBothEnds(){
		boolean seen[]=new boolean[8];
		for(int i=0;i<500;i++){
			// randomInt(0,1) is 0+nextInt(2), which gives 0 or 1; randomInt(3,7) is 3+nextInt(5),
			// which gives 3 through 7. Index 2 is never set.
			seen[game.randomInt(0,1)]=true;
			seen[game.randomInt(3,7)]=true;
		}
		for(int i=0;i<8;i++) assertEquals("value "+i,i!=2,seen[i]);
	}
	@Test
	public void energyScalesWithDifficulty(){
		freshBoss(1);
		// difficulty is reset right after the constructor, so it is only seen when the Boss is
		// built. At difficulty 2 a base energy of 1000 is expected to become 3000.
		game.difficulty=2;
		Boss boss=new Boss(game,(byte)1,0,0,64,60,(byte)4,(byte)0,(byte)3,1000);
		game.difficulty=0;
		assertEquals(3000,boss.maxEnergy);
		assertEquals(3000,boss.energy);
	}
	@Test
	public void arrowsMoveTheHeroWithinTheScreen(){
		for(int i=0;i<100;i++){press(Canvas.LEFT);press(Canvas.UP);}
		assertEquals(0,game.hero.posX);
		assertEquals(0,game.hero.posY);
		for(int i=0;i<100;i++){press(Canvas.RIGHT);press(Canvas.DOWN);}
		assertEquals(Game.screenWidth-PlayerState.getWidth(),game.hero.posX);
		assertEquals(Game.screenHeight-PlayerState.getHeight(),game.hero.posY);
	}
	@Test
	public void fireHitsOnlyABossAboveTheHerosColumn(){
		freshBoss(1);
		Boss boss=game.boss;
		boss.posX=50;
		boss.posY=20;
		game.hero.posY=150;
		// The hero is one pixel right of the boss box, so hero.posX<boss.posX+boss.width fails and
		// there is no hit.
		game.hero.posX=boss.posX+boss.width+1;
		press(Canvas.FIRE);
		assertEquals("beside",boss.maxEnergy,boss.energy);
		// hero.posX+24 is boss.posX+1, so the columns overlap by one pixel. The hero is at y 19
		// and the boss at 20, so the boss is not above and still takes no hit.
		game.hero.posX=boss.posX-PlayerState.getWidth()+1;
		game.hero.posY=boss.posY-1;
		press(Canvas.FIRE);
		assertEquals("above",boss.maxEnergy,boss.energy);
		game.hero.posY=150;
		press(Canvas.FIRE);
		// With the hero below, FIRE passes the boss type, 1, as the column of the damage row.
		assertEquals(boss.maxEnergy-DamageTable.damage[PlayerState.type][1],boss.energy);
	}
	@Test
	public void bombsTakeTenPercentAndTenThousandFromALiveBossOnly(){
		freshBoss(12);
		Boss boss=game.boss;
		press(Canvas.GAME_A);
		// At difficulty 0, GAME_A takes a tenth of 200000, that is 20000, and GAME_B then takes a
		// flat 10000.
		assertEquals(boss.maxEnergy-boss.maxEnergy/10,boss.energy);
		press(Canvas.GAME_B);
		assertEquals(boss.maxEnergy-boss.maxEnergy/10-10000,boss.energy);
		freshBoss(1);
		while(game.boss.active) press(Canvas.GAME_B);
		int score=game.score;
		press(Canvas.GAME_A);
		press(Canvas.GAME_B);
		assertEquals("a dead boss does not die again",score,game.score);
	}
	@Test
	public void yolkSurfaceBurstsFourEffectsPer80000OfDamage() throws Exception{
		freshBoss(12);
		game.effects.removeAllElements();
		// 10 percent of 200000 a bomb: the fourth passes 80000, the eighth 160000.
		for(int i=0;i<3;i++) press(Canvas.GAME_A);
		// The sleeps give Boss's threads time to add their bursts before the counts are read.
		Thread.sleep(1000);
		assertEquals(0,effectsOfType(0));
		press(Canvas.GAME_A);
		Thread.sleep(1000);
		assertEquals(4,effectsOfType(0));
		for(int i=0;i<4;i++) press(Canvas.GAME_A);
		Thread.sleep(1000);
		assertEquals(8,effectsOfType(0));
	}
	@Test
	public void bulletType4PicksTheColumnByPlayerBulletType(){
		freshBoss(12);
		Boss boss=game.boss;
		int row[]=DamageTable.damage[PlayerState.type];
		int energy=boss.energy;
		// The arguments are bullet type 4, a player bullet type and the boss type. The asserts
		// expect 3 to use column 3, 14 column 10 and 25 column 11.
		boss.onHit((short)4,3,12);
		assertEquals(energy-=row[3],boss.energy);
		boss.onHit((short)4,14,12);
		assertEquals(energy-=row[10],boss.energy);
		boss.onHit((short)4,25,12);
		assertEquals(energy-=row[11],boss.energy);
	}
}
