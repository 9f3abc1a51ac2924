/*
 * The game screen: a full-screen canvas whose own thread paints about 20 frames a second. Each
 * frame calls boss.draw once (which also advances the boss), brings the next boss once the
 * current one has finished, then draws the hero, the explosion effects and the score. Keys move
 * the hero, fire its gun straight up and drop bombs on the boss.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Game extends Canvas implements Runnable {
	public static int screenWidth,screenHeight;
	
	/**
	 * Bosses in the order they come, with their energy before the difficulty scaling; type 12
	 * turns into 13 by itself, and after 13 the turn starts again at type 1.
	 */
	private static final byte BOSS_TYPES[]={1,4,7,10,12};
	private static final int BOSS_ENERGY[]={5000,8000,10000,20000,200000};
	private static final int FRAME_MILLIS=50,EFFECT_FRAMES=8,HERO_STEP=6;
	
	public int difficulty,score;
	public PlayerState hero;
	public Boss boss;
	private int bossIndex;
	/**
	 * Explosions as {x, y, type, age}; Boss adds them from its own threads.
	 */
	public Vector effects=new Vector();
	private Random random=new Random();
	private boolean running;
	
	public Game(){
		setFullScreenMode(true);
		screenWidth=getWidth();
		screenHeight=getHeight();
		hero=new PlayerState();
		hero.posX=(screenWidth-PlayerState.getWidth())/2;
		hero.posY=screenHeight-PlayerState.getHeight()-10;
	}
	/**
	 * Makes the first boss, once difficulty is set, and starts the loop thread.
	 */
	public void start(){
		if(boss==null) boss=newBoss(bossIndex);
		if(!running){
			running=true;
			new Thread(this).start();
		}
	}
	public void stop(){
		running=false;
	}
	public void run(){
		while(running){
			long frameStart=System.currentTimeMillis();
			repaint();
			serviceRepaints();
			long wait=FRAME_MILLIS-(System.currentTimeMillis()-frameStart);
			if(wait>0) try{Thread.sleep(wait);}catch(InterruptedException e){}
		}
	}
	/**
	 * Ships enter from the top above the middle; the yolk surface is screen-wide.
	 */
	private Boss newBoss(int index){
		if(BOSS_TYPES[index]==12) return new Boss(this,BOSS_TYPES[index],0,-45,screenWidth,45,(byte)4,(byte)0,(byte)3,BOSS_ENERGY[index]);
		return new Boss(this,BOSS_TYPES[index],(screenWidth-64)/2,-60,64,60,(byte)4,(byte)0,(byte)3,BOSS_ENERGY[index]);
	}
	protected void paint(Graphics g){
		g.setColor(0x000020);
		g.fillRect(0,0,screenWidth,screenHeight);
		boss.draw(g);
		if(boss.finished){
			bossIndex=(bossIndex+1)%BOSS_TYPES.length;
			boss=newBoss(bossIndex);
		}
		g.setColor(0x40c0ff);
		g.fillRect(hero.posX,hero.posY,PlayerState.getWidth(),PlayerState.getHeight());
		// Backwards, so removing a finished effect skips none; new ones from Boss's threads land
		// past the start index and are drawn next frame.
		for(int i=effects.size()-1;i>=0;i--){
			int effect[]=(int[])effects.elementAt(i);
			int radius=4+effect[3]*3;
			g.setColor((effect[2]==0)?0xffff00:(effect[2]==41)?0xff4000:(effect[2]==42)?0xffffff:0xff9000);
			g.fillArc(effect[0]-radius,effect[1]-radius,radius*2,radius*2,0,360);
			if(++effect[3]>EFFECT_FRAMES) effects.removeElementAt(i);
		}
		g.setColor(0xffffff);
		g.drawString("Score "+score,2,2,Graphics.TOP | Graphics.LEFT);
	}
	protected void keyPressed(int keyCode){
		int action=getGameAction(keyCode);
		switch(action){
			case UP:hero.posY=Math.max(0,hero.posY-HERO_STEP);break;
			case DOWN:hero.posY=Math.min(screenHeight-PlayerState.getHeight(),hero.posY+HERO_STEP);break;
			case LEFT:hero.posX=Math.max(0,hero.posX-HERO_STEP);break;
			case RIGHT:hero.posX=Math.min(screenWidth-PlayerState.getWidth(),hero.posX+HERO_STEP);break;
			// The hero's gun shoots straight up: it hits when the hero's column overlaps the
			// boss's box and the boss is above.
			case FIRE:
				if(boss.active && hero.posX<boss.posX+boss.width && boss.posX<hero.posX+PlayerState.getWidth() && boss.posY<hero.posY)
					boss.onHit((short)0,0,boss.bossType);
				break;
			case GAME_A:boss.loseEnergy(0);break;
			case GAME_B:boss.loseEnergy(1);break;
		}
	}
	protected void keyRepeated(int keyCode){
		keyPressed(keyCode);
	}
	/**
	 * Inclusive at both ends: randomInt(0,1) gives 0 or 1.
	 */
	public int randomInt(int min,int max){
		return min+random.nextInt(max-min+1);
	}
	public void spawnEffect(int x,int y,byte type){
		effects.addElement(new int[]{x,y,type,0});
	}
	public void addScore(int points){
		score+=points;
	}
}
