/*
 * One shot of a boss. Types 1 and 3 are small shots that fly by their velocity until they leave
 * the screen; type 2 is a beam from x, y across width, height and type 4 the yolk beam, a
 * width by height bar; both beams are spent after a few frames. active means spent: Boss paints
 * the bullets whose flag is false and removes the others.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet {
	/**
	 * Shot images indexed by bullet type; init loads those the current boss type fires.
	 */
	private static Image images[];
	private static final int BEAM_FRAMES=6;
	
	public boolean active;
	private byte type,velX,velY;
	private int x,y,width,height,age;
	
	public static void init(byte bossType){
		images=new Image[4];
		try{
			if(bossType==1 || bossType==10) images[1]=Image.createImage("/10/shot.png");
			if(bossType==4 || bossType==7 || bossType==10) images[3]=Image.createImage("/10/eggShot.png");
		}catch(Exception e){System.out.println("err in Bullet.init>>"+e);}
	}
	
	public Bullet(Game game,byte type,int x,int y,int width,int height,byte velX,byte velY){
		this.type=type;
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
		this.velX=velX;
		this.velY=velY;
	}
	
	/**
	 * Moves the bullet by its velocity, paints it and marks it spent once it is off screen or,
	 * for a beam, once its frames are up.
	 */
	public void draw(Graphics g){
		x+=velX;
		y+=velY;
		age++;
		switch(type){
			case 1:
			case 3:
				g.drawImage(images[type],x,y,Graphics.HCENTER | Graphics.VCENTER);
				if(x<0 || y<0 || x>Game.screenWidth || y>Game.screenHeight) active=true;
				break;
			case 2:
				g.setColor(0xff2020);
				g.drawLine(x,y,x+width,y+height);
				if(age>BEAM_FRAMES) active=true;
				break;
			case 4:
				g.setColor(0xffe040);
				g.fillRect(x,y,width,height);
				if(age>BEAM_FRAMES) active=true;
				break;
		}
	}
}
