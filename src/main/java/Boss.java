/*
 * Runs one boss enemy: its movement, guns, bullets, damage and death animation. The game calls
 * draw once per frame, and draw first calls update, so each frame advances the state for the
 * current bossType and then paints it. Types 1, 4, 7 and 10 are ships that alternate roaming with
 * a still firing phase, 12 is a surface with four sliding guns, and 13 is a bouncing ball that 12
 * turns into after its death countdown. Per-gun state lives in parallel byte arrays sized by
 * loadImages, filled by the gun routines and read by draw. onHit and loseEnergy subtract energy
 * and call die, which clears active so update counts deathTimer up to finished.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Boss {
	/**
	 * Static, so every Boss shares one set of images; constructing another Boss, or a type 12
	 * turning into 13, replaces the images every instance draws. draw relies on the index layout
	 * loadImages sets for each type.
	 */
	private static Image images[];
	
	//boss variables
	public int posX,posY,width,height,energy,maxEnergy;
	/**
	 * animFrame is one counter for the body's 5-frame strip. For the ships, gunPhase is the frame
	 * offset added to each gun's base image index and gunOffsetX is passed as that gun's
	 * drawRegion transform; type 12 reuses gunPhase as a per-gun pause counter and gunOffsetX as
	 * the gun's slide within its screen quarter.
	 */
	public byte bossType,velX,velY,speed,animFrame[],gunPhase[],gunOffsetX[];
	/**
	 * attacking marks the still firing phase of the ships; active turns false in die, and finished
	 * turns true once the death countdown passes 4 ticks.
	 */
	public boolean attacking,active=true,finished;
	/**
	 * phaseTimer counts update ticks within the current roam or attack phase. spawnThreshold is
	 * the total damage at which type 12 next launches its burst of effects.
	 */
	public int phaseTimer=1,spawnThreshold;
	/**
	 * For the ships, the velocity a gun's next shot gets, recomputed by setGunPosition; for type
	 * 12, gunVelX is the gun's slide step and gunVelY the target offset it slides toward.
	 */
	public byte gunVelX[],gunVelY[];
	/**
	 * headDx, headDy place the tentacle image relative to posX, posY; gunDx, gunDy are each gun's
	 * mount offset from that point; deathTimer counts ticks after death and picks the smoke frame.
	 */
	public byte headDx,headDy,gunDx[],gunDy[],deathTimer;
	
	/**
	 * Bullets fired by this boss; draw paints those whose active flag is false and update removes
	 * those whose flag is true.
	 */
	public Vector bullets;
	//-----------------------------------------
	
	private Game game;
	
	//reusable variables
	public Bullet bullet;
	/**
	 * game must be assigned before loadImages and the energy formula, which read it.
	 */
	public Boss(Game game,byte type,int x,int y,int width,int height,byte speed,byte velX,byte velY,int energy){
		maxEnergy=0;
		spawnThreshold=0;
		this.game=game;
		bossType=type;
		posX=x;
		posY=y;
		this.width=width;
		this.height=height;
		this.speed=speed;
		this.velX=velX;
		this.velY=velY;
		switch(type){
			// Type 12 reacts to every 80000 points of damage taken; see onHit and loseEnergy.
			case 12:spawnThreshold=80000;break;
		}
		
		// Energy scales with difficulty: energy 1000 at difficulty 2 gives 1000 + 2000 = 3000 for
		// both maxEnergy and the starting energy.
		maxEnergy=energy+(energy*game.difficulty);
		this.energy=maxEnergy;
		// bullets is still null here; the type 13 branch of loadImages clears bullets, and update
		// reaches that branch only after the Vector exists.
		loadImages();
		Bullet.init(type);
		
		bullets=new Vector();
	}
	/**
	 * Sizes the per-gun arrays and loads this type's images; draw indexes images by the positions
	 * set here, so adding an image means shifting the indices used in draw. A load failure is
	 * caught and only printed, leaving later entries null.
	 */
	private void loadImages() {
		try{
			switch(bossType){
			case 1:
				animFrame=new byte[1];
				gunPhase=new byte[3];
				gunOffsetX=new byte[3];
			
				gunVelX=new byte[3];
				gunVelY=new byte[3];
				
				// Mount offsets of the three guns from posX, posY; the gun routines aim and fire
				// from these points and draw centers each gun image on them.
				gunDx=new byte[]{3,56,28};
				gunDy=new byte[]{60,60,-21};
				headDx=-1;
				headDy=-25;
				images=new Image[8];
				images[0]=Image.createImage("/10/ufo.png");
				images[1]=Image.createImage("/10/tentacle.png");
				images[2]=Image.createImage("/10/lasergunB.png");
				images[3]=Image.createImage("/10/lasergunB1.png");
				images[4]=Image.createImage("/10/lasergunB2.png");
				images[5]=Image.createImage("/10/lasergunA.png");
				images[6]=Image.createImage("/10/lasergunA1.png");
				images[7]=Image.createImage("/10/smoke_boss1.png");
				break;
			case 4:
				animFrame=new byte[1];
				gunPhase=new byte[4];
				gunOffsetX=new byte[4];
			
				gunVelX=new byte[4];
				gunVelY=new byte[4];
				
				gunDx=new byte[]{7,53,-10,71};
				gunDy=new byte[]{51,51,21,21};
				headDx=-11;
				headDy=15;
				images=new Image[8];
				images[0]=Image.createImage("/10/ufo.png");
				images[1]=Image.createImage("/10/tentacle4.png");
				images[2]=Image.createImage("/10/eggGun.png");
				images[3]=Image.createImage("/10/eggGun1.png");
				images[4]=Image.createImage("/10/smoke_boss1.png");
				break;
			case 7:
				animFrame=new byte[1];
				gunPhase=new byte[5];
				gunOffsetX=new byte[5];

				gunVelX=new byte[5];
				gunVelY=new byte[5];
				
				gunDx=new byte[]{7,53,-10,71,29};
				gunDy=new byte[]{51,51,21,21,-21};
				headDx=-11;
				headDy=15;
				images=new Image[9];
				images[0]=Image.createImage("/10/ufo.png");
				images[1]=Image.createImage("/10/tentacle.png");
				images[2]=Image.createImage("/10/tentacle4.png");
				images[3]=Image.createImage("/10/lasergunC.png");
				images[4]=Image.createImage("/10/lasergunC1.png");
				images[5]=Image.createImage("/10/lasergunB.png");
				images[6]=Image.createImage("/10/lasergunB1.png");
				images[7]=Image.createImage("/10/lasergunB2.png");
				images[8]=Image.createImage("/10/smoke_boss1.png");
				break;
			case 10:
				animFrame=new byte[1];
				gunPhase=new byte[6];
				gunOffsetX=new byte[6];

				gunVelX=new byte[6];
				gunVelY=new byte[6];
				
				gunDx=new byte[]{7,53,-10,71,-19,77};
				gunDy=new byte[]{51,51,21,21,-15,-15};
				headDx=-11;
				headDy=15;
				images=new Image[11];
				images[0]=Image.createImage("/10/ufo.png");
				images[1]=Image.createImage("/10/tentacle10.png");
				images[2]=Image.createImage("/10/tentacle4.png");
				images[3]=Image.createImage("/10/eggGun.png");
				images[4]=Image.createImage("/10/eggGun1.png");
				images[5]=Image.createImage("/10/lasergunA.png");
				images[6]=Image.createImage("/10/lasergunA1.png");
				images[7]=Image.createImage("/10/lasergunB.png");
				images[8]=Image.createImage("/10/lasergunB1.png");
				images[9]=Image.createImage("/10/lasergunB2.png");
				images[10]=Image.createImage("/10/smoke_boss1.png");
				break;
			case 12://yolk surface with four guns
				gunPhase=new byte[4];
				gunOffsetX=new byte[4];

				gunVelX=new byte[4];
				gunVelY=new byte[4];
					
				images=new Image[3];
				images[0]=Image.createImage("/120/yolkSurface.png");
				images[1]=Image.createImage("/120/yolkGun.png");
				images[2]=Image.createImage("/10/smoke_boss1.png");
				break;
			// Reached from update when the type 12 countdown ends: resets this object in place
			// with fixed size, speed 7 and 200000 energy, starting just above the screen and
			// falling at 5 per tick.
			case 13://yolk ball that follows the yolk surface
				active=true;
				width=40;
				height=40;
				speed=7;
				// Spawns in the left three quarters of the screen, e.g. 0 to 180 on a 240-wide
				// screen.
				posX=game.randomInt(0,(Game.screenWidth*3)/4);
				posY=-height;
				// Random horizontal speed between speed/2 and speed, 3 to 7 here, in a random
				// direction.
				velX=(byte)((game.randomInt(0,1)==0)?game.randomInt(speed/2,speed):-game.randomInt(speed/2,speed));
				velY=5;
				energy=200000;
				deathTimer=0;
				bullets.removeAllElements();
				
				images=new Image[3];
				images[0]=Image.createImage("/120/yolkYellow.png");
				images[1]=Image.createImage("/120/yolkRed.png");
				images[2]=Image.createImage("/10/smoke_boss1.png");
				
				break;
			}
		}catch(Exception e){System.out.println("err in loadImages>>"+e);}
	}
	/**
	 * One game tick: applies the velocity, runs the state of the current bossType, stops movement
	 * at the play area's edges and culls bullets. Exceptions are caught and printed, so a failing
	 * tick does not propagate to the caller.
	 */
	private void update(){
		try{
			// Velocity is applied before the switch, so a velocity chosen in this tick moves the
			// boss only on the next call.
			posX+=velX;
			posY+=velY;
			
			switch(bossType){
			// Ship cycle: while roaming the guns track the hero; after 10 ticks the boss attacks
			// once the hero is under it or after 50 ticks, stays still for 50 ticks while the gun
			// routine fires, then picks a new roaming velocity.
			case 1:
				if(active){
					if(!attacking){
						setGunPositionForUFO_A();
						
						// Short-circuit means isHeroPlaneUnderShip, which also sets velX and velY
						// to chase the hero, runs only once phaseTimer passes 10; before that the
						// boss keeps its current velocity.
						if(phaseTimer>10 && (isHeroPlaneUnderShip()|| phaseTimer>50)){
							attacking=true;
							// This random velX, along with the chase velY, is applied once by the
							// next tick's position update before the attacking branch zeroes both,
							// giving a small lurch as the attack starts.
							velX=(byte)game.randomInt(-4,4);
							phaseTimer=0;
						}
						phaseTimer++;
					}else{
						velX=0;velY=0;
						phaseTimer++;
						// phaseTimer restarts at 1, as in the constructor, so the roam branch
						// again waits until it exceeds 10.
						if(phaseTimer>50){phaseTimer=1;attacking=false;setVelocityForMovement();}
						setGunPositionForUFO_A();
					}
				}else{
					// After death deathTimer runs 1 to 5; draw shows smoke frames 0 to 4 and
					// finished is set on the fifth tick.
					deathTimer++;
					if(deathTimer>4)finished=true;
				}
				break;
			// Same cycle as type 1 with the four-gun routine.
			case 4:
				if(active){
					if(!attacking){
						setGunPositionForUFO_B();
						
						if(phaseTimer>10 && (isHeroPlaneUnderShip()|| phaseTimer>50)){
							attacking=true;
							velX=(byte)game.randomInt(-4,4);
							phaseTimer=0;
						}
						phaseTimer++;
					}else{
						velX=0;velY=0;
						phaseTimer++;
						if(phaseTimer>50){phaseTimer=1;attacking=false;setVelocityForMovement();}
						setGunPositionForUFO_B();
					}
				}else{
					deathTimer++;
					if(deathTimer>4)finished=true;
				}
				break;
			// Same cycle with the five-gun routine.
			case 7:
				if(active){
					if(!attacking){
						setGunPositionForUFO_C();
					
						if(phaseTimer>10 && (isHeroPlaneUnderShip()|| phaseTimer>50)){
							attacking=true;
							velX=(byte)game.randomInt(-4,4);
							phaseTimer=0;
						}
						phaseTimer++;
					}else{
						velX=0;velY=0;
						phaseTimer++;
						if(phaseTimer>50){phaseTimer=1;attacking=false;setVelocityForMovement();}
						setGunPositionForUFO_C();
						}
				}else{
					deathTimer++;
					if(deathTimer>4)finished=true;
				}
				break;
			// Same cycle with the six-gun routine.
			case 10:
				if(active){
					if(!attacking){
						setGunPositionForUFO_D();
						
						if(phaseTimer>10 && (isHeroPlaneUnderShip()|| phaseTimer>50)){
							attacking=true;
							velX=(byte)game.randomInt(-4,4);
							phaseTimer=0;
						}
						phaseTimer++;
					}else{
						velX=0;velY=0;
						phaseTimer++;
						if(phaseTimer>50){phaseTimer=1;attacking=false;setVelocityForMovement();}
						setGunPositionForUFO_D();
					}
				}else{
					deathTimer++;
					if(deathTimer>4)finished=true;
				}
				break;
			// Type 12 descends until posY reaches 0, then sits there while each of its four guns
			// slides within its screen quarter, pauses, and fires.
			case 12:
				if(posY>0){
					velY=0;
					posY=0;
				}
				if(active){
					// An idle gun (step 0 and pause counter 0) picks a random target offset
					// between 0 and a quarter screen minus half the gun image width, and a step of
					// plus or minus speed toward it; a target equal to the current offset leaves
					// the step at 0.
					for(int i=0;i<gunOffsetX.length;i++){
						if(gunVelX[i]==0 && gunPhase[i]==0){
							gunVelY[i]=(byte)game.randomInt(0,(Game.screenWidth/4)-(images[1].getWidth()/2));
							if(gunVelY[i]>gunOffsetX[i]) gunVelX[i]=speed;
							else if(gunVelY[i]<gunOffsetX[i]) gunVelX[i]=(byte)-speed;
							else gunVelX[i]=0;
						}
						
					}
					// A gun stops and counts once it reaches or passes its target in its step
					// direction; a stopped gun always meets one of the two tests, so its counter
					// rises every tick. With speed 4 and target 10 the offset goes 0, 4, 8, 12 and
					// stops at 12, overshooting by up to speed minus 1.
					for(int i=0;i<gunOffsetX.length;i++){
						if(gunVelX[i]>=0 && gunOffsetX[i]>=gunVelY[i]){
							gunVelX[i]=0;
							gunPhase[i]++;
						}else if(gunVelX[i]<=0 && gunOffsetX[i]<=gunVelY[i]){
							gunVelX[i]=0;
							gunPhase[i]++;
						}
						// After 51 paused ticks the counter wraps to 0, letting the first loop
						// pick a new target on the next tick.
						if(gunPhase[i]>50)gunPhase[i]=0;
					}
					// A stopped gun fires one type 4 bullet on the 20th tick of its pause, 14 wide
					// and screen-tall, at y 45. For gun 2 at offset 10 with posX 0 on a 240-wide
					// screen, x is 0 + 10 + 120 + 3 = 133.
					for(int i=0;i<gunOffsetX.length;i++){
						if(gunVelX[i]==0 && gunPhase[i]==20) bullets.addElement(new Bullet(game,(byte)4,posX + gunOffsetX[i] + (Game.screenWidth*i)/4 + 3,45,14,Game.screenHeight,(byte)0,(byte)0));
					}
					for(int i=0;i<gunOffsetX.length;i++){
						gunOffsetX[i]+=gunVelX[i];
					}
				}else{
					deathTimer++;
					// Instead of finishing, the dead surface reloads itself as type 13, which
					// resets active, energy and deathTimer; maxEnergy and spawnThreshold are kept.
					if(deathTimer>4){bossType=13;loadImages();}
				}
				break;
			case 13:
				if(active){
					setVelocityForYolkB();
				}else{
					deathTimer++;
					if(deathTimer>4)finished=true;
				}
				break;
			}
			
			//boundary control
			if(bossType!=13){
				// The bottom limit leaves 50 pixels under the boss; moving up stops once posY is
				// below 37.
				if(posY>(Game.screenHeight-height-50) && velY>0) velY=0;
				else if((posY-37)<0 && velY<0) velY=0;

				if((posX+width)>Game.screenWidth && velX>0) velX=0;
				else if(posX<0 && velX<0) velX=0;
			}

			//remove spent bullets
			for(int i=0;i<bullets.size();i++){
				// Bullets whose active flag is true are dropped here; the rest stay and are
				// painted by draw.
				bullet=(Bullet)bullets.elementAt(i);
				if(bullet.active){
					bullets.removeElementAt(i);
				}
			}
		}catch(Exception e){System.out.println("err in boss update>>"+e);}
	}
	/**
	 * Advances the state by one tick and paints it, so each extra call to draw in a frame also
	 * moves the boss. Bullets are painted between the body and the guns, so the guns appear on
	 * top.
	 */
	public final void draw(Graphics g){
		try{
			update();
			switch(bossType){
				case 1:
					if(active || deathTimer<3){
						g.drawImage(images[1],posX+headDx,posY+headDy,0);
						// The body image is a horizontal strip of 5 equal frames chosen by
						// animFrame, e.g. frame 2 starts at 2/5 of the width.
						g.drawRegion(images[0], (animFrame[0]*images[0].getWidth())/5, 0, images[0].getWidth()/5, images[0].getHeight(),0,posX,posY,0);

						for(int i=0;i<bullets.size();i++){
							bullet=(Bullet)bullets.elementAt(i);
							if(!bullet.active){
								bullet.draw(g);
							}
						}

						// Image index is the gun's base plus its phase (0 or 1 for plane 1 guns,
						// up to 2 for plane 3), and gunOffsetX serves as the drawRegion transform,
						// e.g. 2 mirrors the image; each gun is centered on its mount point.
						g.drawRegion(images[gunPhase[0]+5], 0,0, images[gunPhase[0]+5].getWidth(), images[gunPhase[0]+5].getHeight(), gunOffsetX[0],posX+gunDx[0],posY+gunDy[0],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[1]+5], 0,0, images[gunPhase[1]+5].getWidth(), images[gunPhase[1]+5].getHeight(), gunOffsetX[1],posX+gunDx[1],posY+gunDy[1],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[2]+2], 0,0, images[gunPhase[2]+2].getWidth(), images[gunPhase[2]+2].getHeight(), gunOffsetX[2],posX+gunDx[2],posY+gunDy[2],Graphics.HCENTER | Graphics.VCENTER);

						++animFrame[0];
						if(animFrame[0]>4)animFrame[0]=0;
					}
					if(!active)
					{
						// The smoke image is a strip of 6 frames; deathTimer 1 to 5 shows frames 0
						// to 4, painted three times around the boss with one copy rotated 180
						// degrees.
						g.drawRegion(images[7], ((deathTimer-1)*images[7].getWidth())/6, 0, images[7].getWidth()/6, images[7].getHeight(),0,posX,posY-(height/2),0);
						g.drawRegion(images[7], ((deathTimer-1)*images[7].getWidth())/6, 0, images[7].getWidth()/6, images[7].getHeight(),Sprite.TRANS_ROT180,posX-(width/2),posY,0);
						g.drawRegion(images[7], ((deathTimer-1)*images[7].getWidth())/6, 0, images[7].getWidth()/6, images[7].getHeight(),0,posX,posY,0);
					}
					break;
				// Same layout as type 1, with four egg guns all on base image 2.
				case 4:
					if(active || deathTimer<3){
						g.drawImage(images[1],posX+headDx,posY+headDy,0);
						g.drawRegion(images[0], (animFrame[0]*images[0].getWidth())/5, 0, images[0].getWidth()/5, images[0].getHeight(),0,posX,posY,0);

						for(int i=0;i<bullets.size();i++){
							bullet=(Bullet)bullets.elementAt(i);
							if(!bullet.active){
								bullet.draw(g);
							}
						}

						g.drawRegion(images[gunPhase[0]+2], 0,0, images[gunPhase[0]+2].getWidth(), images[gunPhase[0]+2].getHeight(), gunOffsetX[0],posX+gunDx[0],posY+gunDy[0],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[1]+2], 0,0, images[gunPhase[1]+2].getWidth(), images[gunPhase[1]+2].getHeight(), gunOffsetX[1],posX+gunDx[1],posY+gunDy[1],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[2]+2], 0,0, images[gunPhase[2]+2].getWidth(), images[gunPhase[2]+2].getHeight(), gunOffsetX[2],posX+gunDx[2],posY+gunDy[2],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[3]+2], 0,0, images[gunPhase[3]+2].getWidth(), images[gunPhase[3]+2].getHeight(), gunOffsetX[3],posX+gunDx[3],posY+gunDy[3],Graphics.HCENTER | Graphics.VCENTER);


						++animFrame[0];
						if(animFrame[0]>4)animFrame[0]=0;
					}

					if(!active)
					{
						g.drawRegion(images[4], ((deathTimer-1)*images[4].getWidth())/6, 0, images[4].getWidth()/6, images[4].getHeight(),0,posX,posY-(height/2),0);
						g.drawRegion(images[4], ((deathTimer-1)*images[4].getWidth())/6, 0, images[4].getWidth()/6, images[4].getHeight(),Sprite.TRANS_ROT180,posX-(width/2),posY,0);
						g.drawRegion(images[4], ((deathTimer-1)*images[4].getWidth())/6, 0, images[4].getWidth()/6, images[4].getHeight(),0,posX,posY,0);
					}
					break;
				case 7:
					if(active || deathTimer<3){
						// Only a 10 by 45 slice of the first tentacle image, starting at x 25, is
						// drawn above the body.
						g.drawRegion(images[1], 25, 0, 10, 45,0,posX+25,posY - 25,0);
						g.drawImage(images[2],posX+headDx,posY+headDy,0);
						g.drawRegion(images[0], (animFrame[0]*images[0].getWidth())/5, 0, images[0].getWidth()/5, images[0].getHeight(),0,posX,posY,0);

						for(int i=0;i<bullets.size();i++){
							bullet=(Bullet)bullets.elementAt(i);
							if(!bullet.active){
								bullet.draw(g);
							}
						}

						g.drawRegion(images[gunPhase[0]+3], 0,0, images[gunPhase[0]+3].getWidth(), images[gunPhase[0]+3].getHeight(), gunOffsetX[0],posX+gunDx[0],posY+gunDy[0],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[1]+3], 0,0, images[gunPhase[1]+3].getWidth(), images[gunPhase[1]+3].getHeight(), gunOffsetX[1],posX+gunDx[1],posY+gunDy[1],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[2]+3], 0,0, images[gunPhase[2]+3].getWidth(), images[gunPhase[2]+3].getHeight(), gunOffsetX[2],posX+gunDx[2],posY+gunDy[2],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[3]+3], 0,0, images[gunPhase[3]+3].getWidth(), images[gunPhase[3]+3].getHeight(), gunOffsetX[3],posX+gunDx[3],posY+gunDy[3],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[4]+5], 0,0, images[gunPhase[4]+5].getWidth(), images[gunPhase[4]+5].getHeight(), gunOffsetX[4],posX+gunDx[4],posY+gunDy[4],Graphics.HCENTER | Graphics.VCENTER);

						++animFrame[0];
						if(animFrame[0]>4)animFrame[0]=0;
					}

					if(!active)
					{
						g.drawRegion(images[8], ((deathTimer-1)*images[8].getWidth())/6, 0, images[8].getWidth()/6, images[8].getHeight(),0,posX,posY-(height/2),0);
						g.drawRegion(images[8], ((deathTimer-1)*images[8].getWidth())/6, 0, images[8].getWidth()/6, images[8].getHeight(),Sprite.TRANS_ROT180,posX-(width/2),posY,0);
						g.drawRegion(images[8], ((deathTimer-1)*images[8].getWidth())/6, 0, images[8].getWidth()/6, images[8].getHeight(),0,posX,posY,0);
					}
					break;
				case 10:
					if(active || deathTimer<3){
						g.drawImage(images[1],posX-20,posY-20,0);
						g.drawImage(images[2],posX+headDx,posY+headDy,0);
						g.drawRegion(images[0], (animFrame[0]*images[0].getWidth())/5, 0, images[0].getWidth()/5, images[0].getHeight(),0,posX,posY,0);

						for(int i=0;i<bullets.size();i++){
							bullet=(Bullet)bullets.elementAt(i);
							if(!bullet.active){
								bullet.draw(g);
							}
						}

						// Bases differ per pair: 3 for guns 0 and 1, 5 for 2 and 3, 7 for the beam
						// pair 4 and 5, whose three-frame art matches the plane 2 aim.
						g.drawRegion(images[gunPhase[0]+3], 0,0, images[gunPhase[0]+3].getWidth(), images[gunPhase[0]+3].getHeight(), gunOffsetX[0],posX+gunDx[0],posY+gunDy[0],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[1]+3], 0,0, images[gunPhase[1]+3].getWidth(), images[gunPhase[1]+3].getHeight(), gunOffsetX[1],posX+gunDx[1],posY+gunDy[1],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[2]+5], 0,0, images[gunPhase[2]+5].getWidth(), images[gunPhase[2]+5].getHeight(), gunOffsetX[2],posX+gunDx[2],posY+gunDy[2],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[3]+5], 0,0, images[gunPhase[3]+5].getWidth(), images[gunPhase[3]+5].getHeight(), gunOffsetX[3],posX+gunDx[3],posY+gunDy[3],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[4]+7], 0,0, images[gunPhase[4]+7].getWidth(), images[gunPhase[4]+7].getHeight(), gunOffsetX[4],posX+gunDx[4],posY+gunDy[4],Graphics.HCENTER | Graphics.VCENTER);
						g.drawRegion(images[gunPhase[5]+7], 0,0, images[gunPhase[5]+7].getWidth(), images[gunPhase[5]+7].getHeight(), gunOffsetX[5],posX+gunDx[5],posY+gunDy[5],Graphics.HCENTER | Graphics.VCENTER);

						++animFrame[0];
						if(animFrame[0]>4)animFrame[0]=0;
					}

					if(!active)
					{
						g.drawRegion(images[10], ((deathTimer-1)*images[10].getWidth())/6, 0, images[10].getWidth()/6, images[10].getHeight(),0,posX,posY-(height/2),0);
						g.drawRegion(images[10], ((deathTimer-1)*images[10].getWidth())/6, 0, images[10].getWidth()/6, images[10].getHeight(),Sprite.TRANS_ROT180,posX-(width/2),posY,0);
						g.drawRegion(images[10], ((deathTimer-1)*images[10].getWidth())/6, 0, images[10].getWidth()/6, images[10].getHeight(),0,posX,posY,0);
					}				

					break;
				case 12:
					if(active || deathTimer<3){
						for(int i=0;i<bullets.size();i++){
							bullet=(Bullet)bullets.elementAt(i);
							if(!bullet.active){
								bullet.draw(g);
							}
						}
						// The surface is drawn behind its guns; gun i sits i quarter screen widths
						// from posX plus its slide offset.
						g.drawImage(images[0], posX,posY, 0);
						g.drawImage(images[1], posX+gunOffsetX[0],posY, 0);
						g.drawImage(images[1],posX + (Game.screenWidth / 4) + gunOffsetX[1], posY, 0);
						g.drawImage(images[1],posX + (Game.screenWidth / 2) + gunOffsetX[2], posY, 0);
						g.drawImage(images[1],posX + ((Game.screenWidth * 3) / 4) + gunOffsetX[3], posY, 0);
					}

					if(!active)
					{
						// One smoke frame at each of the four guns, alternating between half a
						// height below posY and posY itself.
						g.drawRegion(images[2], ((deathTimer-1)*images[2].getWidth())/6, 0, images[2].getWidth()/6, images[2].getHeight(),0,posX+gunOffsetX[0],posY+(height/2),0);
						g.drawRegion(images[2], ((deathTimer-1)*images[2].getWidth())/6, 0, images[2].getWidth()/6, images[2].getHeight(),Sprite.TRANS_ROT180,posX + (Game.screenWidth / 4) + gunOffsetX[1],posY,0);
						g.drawRegion(images[2], ((deathTimer-1)*images[2].getWidth())/6, 0, images[2].getWidth()/6, images[2].getHeight(),0,posX + (Game.screenWidth / 2) + gunOffsetX[2],posY+(height/2),0);
						g.drawRegion(images[2], ((deathTimer-1)*images[2].getWidth())/6, 0, images[2].getWidth()/6, images[2].getHeight(),0,posX + ((Game.screenWidth * 3) / 4) + gunOffsetX[3],posY,0);
					}
					break;
				case 13:
					if(active || deathTimer<3){
						// The ball is drawn centered on posX, posY; once energy drops below 400
						// the red image is layered on top.
						g.drawRegion(images[0], 0,0, images[0].getWidth(), images[0].getHeight(), 0, posX, posY, Graphics.HCENTER | Graphics.VCENTER);
						if(energy<400)
						g.drawRegion(images[1], 0,0, images[1].getWidth(), images[1].getHeight(), 0, posX, posY, Graphics.HCENTER | Graphics.VCENTER);
					}

					if(!active)
					{
						// Pauses the calling thread for 200 ms on each death frame, so the
						// five-frame blast takes at least a second and the caller waits with it.
						try{Thread.sleep(200);}catch(Exception e){}
						g.drawRegion(images[2], ((deathTimer-1)*images[2].getWidth())/6, 0, images[2].getWidth()/6, images[2].getHeight(),0,posX,posY,0);
						g.drawRegion(images[2], ((deathTimer-1)*images[2].getWidth())/6, 0, images[2].getWidth()/6, images[2].getHeight(),Sprite.TRANS_ROT180,posX-(images[2].getWidth()),posY-(images[2].getHeight()),0);
						g.drawRegion(images[2], ((deathTimer-1)*images[2].getWidth())/6, 0, images[2].getWidth()/6, images[2].getHeight(),0,posX+(images[2].getWidth()),posY-(images[2].getHeight()),0);
						g.drawRegion(images[2], ((deathTimer-1)*images[2].getWidth())/6, 0, images[2].getWidth()/6, images[2].getHeight(),Sprite.TRANS_MIRROR,posX+(images[2].getWidth()),posY+(images[2].getHeight()),0);
					}
			}
		}catch (Exception e) {
			System.out.println("err in boss draw>>"+e);
		}
	}
	/**
	 * Subtracts damage from DamageTable.damage for the current PlayerState.type. The bossType
	 * parameter shadows the field and picks the damage column only when bulletType is not 4.
	 */
	public final void onHit(short bulletType,int playerBulletType,int bossType){
		// For bulletType 4, player bullet types 20 and up use column 11, 10 to 19 use column 10,
		// and lower types use their own number, e.g. type 14 reads column 10.
		if(bulletType==4){
			if(playerBulletType>=20)
				energy-=DamageTable.damage[PlayerState.type][11];
			else if(playerBulletType>=10)
				energy-=DamageTable.damage[PlayerState.type][10];
			else
				energy-=DamageTable.damage[PlayerState.type][playerBulletType];
		}else{
			energy-=DamageTable.damage[PlayerState.type][bossType];
		}
		
		switch(this.bossType){
		case 12:
			// Each time total damage (maxEnergy minus energy) reaches the threshold, the threshold
			// rises by 80000 and a thread spawns four effects 200 ms apart; damage that jumps past
			// several multiples at once still gives one burst per hit.
			if(maxEnergy-energy>=spawnThreshold){
				spawnThreshold+=80000;
				new Thread(){
					public void run(){
						try{
							for(int i=0;i<4;i++){
								// x is screenWidth/6 plus a random amount up to twice a third of
								// the width, e.g. 40 plus up to 160 on a 240-wide screen; posY is
								// read live for each effect.
								game.spawnEffect(Game.screenWidth/6 + game.randomInt(0, 2*(Game.screenWidth/3)), posY, (byte)0);
								sleep(200);
							}
						}catch(InterruptedException e){}
					}
				}.start();
			}
			break;
		}

		// The active check stops a boss that is already dying from going through die again on this
		// path.
		if(energy<=0 && active){
			die();
		}
	}
	/**
	 * Energy loss not tied to a bullet: lossType 0 removes 10 percent of maxEnergy and 1 removes
	 * a flat 10000, never below 0; other values change nothing. The same type 12 burst check as in
	 * onHit follows.
	 */
	public final void loseEnergy(int lossType){
		switch(lossType){
			// With maxEnergy 50000 this removes 5000; energy of 4000 is set straight to 0.
			case 0:if(energy<(10*maxEnergy)/100)energy=0;else energy-=(10*maxEnergy)/100;break;//-10% of total energy
			case 1:if(energy<10000)energy=0;else energy-=10000;break;
		}
		switch(bossType){
		case 12:
			if(maxEnergy-energy>=spawnThreshold){
				spawnThreshold+=80000;
				new Thread(){
					public void run(){
						try{
							for(int i=0;i<4;i++){
								game.spawnEffect(Game.screenWidth/6 + game.randomInt(0, 2*(Game.screenWidth/3)), posY, (byte)0);
								sleep(200);
							}
						}catch(InterruptedException e){}
					}
				}.start();
			}
			break;
		}
		if(energy<=0 && active)
		die();
	}
	//-------------------------------------
	private void die(){
		// Awards the type's score, starts the explosion effects for the ships and clears active,
		// after which update runs the death countdown and draw adds smoke.
		energy=0;
		switch(bossType){
			case 1:
			case 4:
			case 7:
			case 10:
				switch(bossType){
					case 1:game.addScore(25000);break;
					case 4:game.addScore(100000);break;
					case 7:game.addScore(250000);break;
					case 10:game.addScore(500000);break;
				}
				game.spawnEffect(posX+width/2, posY+height/2, (byte)0);

				// Fifteen more effects from a background thread, each followed by random pauses of
				// up to 100 and 50 ms; positions are read live, so the effects follow the boss.
				new Thread(){
					public void run(){
						for(int i=0;i<15;i++){
							try{
								// Two separate rolls: roughly a quarter of rounds give effect 41,
								// about 6 percent of the rest give 42, and all others give 40.
								if(game.randomInt(0, 1000)<=250){
									game.spawnEffect(posX+width/2, posY+height/2, (byte)41);
									sleep(game.randomInt(0,100));
								}else if(game.randomInt(0, 1000)<=62){
									game.spawnEffect(posX+width/2, posY+height/2, (byte)42);
									sleep(game.randomInt(0,100));
								}else{
									game.spawnEffect(posX+width/2, posY+height/2, (byte)40);
									sleep(game.randomInt(0,100));
								}
								sleep(game.randomInt(0,50));
							}catch(Exception e){e.printStackTrace();}
						}
					}
				}.start();
				break;
			case 12:
				game.addScore(1000000);
				break;
			case 13:
				game.addScore(1000000);
				break;
		}

		active=false;
	}
	//-------------------------
	private boolean isHeroPlaneUnderShip(){
		// Steers the ship toward the hero and decides when to attack: returns true once the hero
		// is inside a column under the ship or when no steering applies. velX and velY are
		// overwritten as a side effect.
		boolean stop=false;
		byte dx=0,dy=0;
		try{
			// Moves left while the ship's left edge is right of the hero and right while its right
			// edge is left of the hero, unless that side of the ship is already at the screen
			// edge; otherwise dx stays 0.
			if(posX>game.hero.posX && posX>0) dx=(byte)-speed;
			else if(posX+width<game.hero.posX && posX+width<Game.screenWidth) dx=(byte)speed;

			// Descends when the hero is more than a random 0 to 50 pixels below the ship's bottom,
			// so the descent starts at varying distances; rises when the hero is above both the
			// bottom and posY plus 60.
			if(posY+height+game.randomInt(0,50)<game.hero.posY && posY<Game.screenHeight-height) dy=(byte)speed;
			else if((posY+height)>game.hero.posY && (posY+60)>game.hero.posY && posY>0) dy=(byte)-speed;
			
			// The column starts a quarter width in, is half the width wide and twice the height
			// tall, from the ship's bottom; width 80, height 60 at 100, 40 gives x 120 to 159 and
			// y 100 to 219.
			if(isOverlapping(posX+(width>>2), posY+height, width>>1,height*2, game.hero.posX, game.hero.posY, PlayerState.getWidth(), PlayerState.getHeight())) stop=true;
			
			// No steering in either axis also triggers the attack, so a ship that cannot or need
			// not move still attacks.
			if(dx==0 && dy==0) stop=true;

			velX=dx;
			velY=dy;
		}catch(Exception e){System.out.println("err in isHeroPlaneUnderShip()>>"+e);}
		return stop;
	}
	/**
	 * Velocity for the next roaming phase: horizontally toward the screen's middle and vertically
	 * up when the bottom edge is past mid-screen, else down, each at a random speed from 2 up to
	 * speed.
	 */
	private void setVelocityForMovement(){
		try{
			if((posX + (width/2))>=(Game.screenWidth/2)) velX=(byte)-game.randomInt(2,speed);
			else if((posX + (width/2))<=(Game.screenWidth/2)) velX=(byte)game.randomInt(2,speed);
			
			if((posY + height)>=(Game.screenHeight/2))velY=(byte)-game.randomInt(2,speed);
			else if((posY + (height/2))<=(Game.screenHeight/2))velY=(byte)game.randomInt(2,speed);
		}catch(Exception e){System.out.println("err in setVelocityForMovement>>"+e);}
	}
	/**
	 * Type 13 movement: each tick a 1 in 40 roll re-aims the ball at the hero; otherwise it is
	 * redirected only at a screen edge, with a speed of speed/2 to speed away from that edge and a
	 * random sign on the other axis.
	 */
	private void setVelocityForYolkB(){
		try{
			if(game.randomInt(1, 40)==1) steerToward(posX,posY,game.hero.posX,game.hero.posY);
			else{
				if((posX+width)>=Game.screenWidth){
					velX=(byte)-game.randomInt(speed/2,speed);
					velY=(byte)((game.randomInt(0,1)==0)?game.randomInt(speed/2,speed):-game.randomInt(speed/2,speed));
				}
				else if(posX<=width/2){
					velX=(byte)game.randomInt(speed/2,speed);
					velY=(byte)((game.randomInt(0,1)==0)?game.randomInt(speed/2,speed):-game.randomInt(speed/2,speed));
				}

				if((posY+height)>=Game.screenHeight){
					velY=(byte)-game.randomInt(speed/2,speed);
					velX=(byte)((game.randomInt(0,1)==0)?game.randomInt(speed/2,speed):-game.randomInt(speed/2,speed));
				}
				else if(posY<=height/2){
					velY=(byte)game.randomInt(speed/2,speed);
					velX=(byte)((game.randomInt(0,1)==0)?game.randomInt(speed/2,speed):-game.randomInt(speed/2,speed));
				}
			}
		}catch(Exception e){System.out.println("err in setVelocityForYolkBMovemnt>>"+e);}
	}
	/**
	 * Sets velX and velY toward the target in the same eight-way scheme as setGunPosition, scaled
	 * by 2, or by 1 when near. Returns true and leaves the velocity alone when within one step;
	 * setVelocityForYolkB ignores the result.
	 */
	private boolean steerToward(int x,int y,int playerX,int playerY){
		// Local multiplier that shadows the speed field; dropped to 1 below when the target is
		// within two steps of the current velocity.
		int speed=2;
		//-------------------------
		int dx=Math.abs(x-playerX);
		int dy=Math.abs(y-playerY);
		
		//approach
		if(dx<=Math.abs(velX*2*speed) && dy<=Math.abs(velY*2*speed)) speed=1;
		//arrived-stop
		if(dx<=Math.abs(velX*speed) && dy<=Math.abs(velY*speed)){
			// When velX and velY are both 0 this branch is taken only at the exact target point.
			return true;
		}
		
		// Trace: from 50,50 toward 150,80, dx is 100 and dy 30; dx > dy and 30 > 100/10, so velX 6
		// and velY 4, and the target lies right and down so both stay positive.
		velX=0;
		velY=0;
		if(dx==dy){
			velX=velY=(byte)(3*speed);
		}else if(dx>dy){
			if(dy>dx/10){
				velX=(byte)(3*speed);
				velY=(byte)(2*speed);
			}else if(dy!=0){
				velX=(byte)(4*speed);
				velY=(byte)(1*speed);
			}else{
				velX=(byte)(4*speed);
				velY=(byte)(0*speed);
			}
		}else{
			if(dx>dy/10){
				velY=(byte)(3*speed);
				velX=(byte)(2*speed);
			}else if(dx!=0){
				velY=(byte)(4*speed);
				velX=(byte)(1*speed);
			}else{
				velY=(byte)(4*speed);
				velX=(byte)(0*speed);
			}
		}

		//--checking to steer
		if(playerX>=x && playerY<=y){
			velX*=1;
			velY*=-1;
		}
		else if(playerX>=x && playerY>=y){
			velX*=1;
			velY*=1;
		}
		else if(playerX<=x && playerY>=y){
			velX*=-1;
			velY*=1;
		}
		else if(playerX<=x && playerY<=y){
			velX*=-1;
			velY*=-1;
		}
		
		
		return false;
	}
	//------------------------------------
	private void setGunPositionForUFO_A(){
		// Type 1 gun routine, run every tick from update: aims guns 0 and 1 at the hero with plane
		// 1 and gun 2 with plane 3, and while attacking fires them on a fixed phaseTimer schedule.
		try{
			int srcX[]=new int[3],srcY[]=new int[3];
			
			//get initial position of each gun
			
			for(int i=0;i<3;i++){
				srcX[i]=posX+gunDx[i];
				srcY[i]=posY+gunDy[i];
			}

			//turn guns toward player
			
			setGunPosition(srcX[0], srcY[0], game.hero.posX, game.hero.posY, (byte)1,(byte)0);
			setGunPosition(srcX[1], srcY[1], game.hero.posX, game.hero.posY, (byte)1,(byte)1);
			// Gun 2 stops tracking while attacking, so its beam keeps the direction it had when
			// the attack began.
			if(!attacking) setGunPosition(srcX[2], srcY[2], game.hero.posX, game.hero.posY, (byte)3,(byte)2);
			
			// Guns 0 and 1 fire a 7 by 7 type 1 shot at phaseTimer 10, 20, 30 and 40, four volleys
			// per attack, using the velocities setGunPosition just stored.
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)1, srcX[0], srcY[0], 7, 7, gunVelX[0], gunVelY[0]));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)1, srcX[1], srcY[1], 7, 7, gunVelX[1], gunVelY[1]));
			// Gun 2 fires a beam at phaseTimer 20 and 40; at 40 its horizontal direction is
			// reversed first and its transform toggled between TRANS_NONE and TRANS_MIRROR so the
			// image mirrors with it.
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%20)==0){
				if((phaseTimer%40)==0){
					gunVelX[2]*=-1;
					gunOffsetX[2]=(byte)((gunOffsetX[2]==Sprite.TRANS_NONE)?Sprite.TRANS_MIRROR:Sprite.TRANS_NONE);
				}
				
				int iterY=0,depY=0,iterX=0,depX=0;

				// Beam length: steps the gun velocity from the muzzle until it reaches the side
				// edge it heads for or, when moving vertically, the bottom. The result goes to the
				// Bullet in the slots where the small shots pass 7 and 7.
				if(gunVelY[2]!=0) iterY=Game.screenHeight-srcY[2];
				if(gunVelX[2]<0) iterX=0-srcX[2];
				else iterX=Game.screenWidth-srcX[2];
				
				// E.g. muzzle at 100,50 on a 240 by 320 screen with velocity 3,3: iterX 140, iterY
				// 270, and after 47 steps depX and depY are both 141.
				for(;Math.abs(depX)<Math.abs(iterX) && depY<iterY;){
					depX+=gunVelX[2];
					depY+=gunVelY[2];
				}

				// With no vertical velocity iterY is 0 and the loop never runs, so the beam is set
				// to reach the side edge directly, e.g. -100 from x 100 heading left.
				if(gunVelY[2]==0){
					if(gunVelX[2]<0) iterX=0-srcX[2];
					else iterX=Game.screenWidth-srcX[2];
					depX=iterX;
				}

				bullets.addElement(new Bullet(game, (byte)2, srcX[2], srcY[2], depX, depY, gunVelX[2], gunVelY[2]));
			}
		}catch(Exception e){
			System.out.println("err in setGunPositionForUFO_A()>>"+e);
		}
	}
	/**
	 * Type 4 gun routine: all four guns aim with plane 1 and, while attacking, each fires an 8 by
	 * 8 type 3 shot at twice the aimed velocity at phaseTimer 10, 20, 30 and 40.
	 */
	private void setGunPositionForUFO_B(){
		try{
			int srcX[]=new int[4],srcY[]=new int[4];

			//get initial position of each gun

			for(int i=0;i<4;i++){
				srcX[i]=posX+gunDx[i];
				srcY[i]=posY+gunDy[i];
			}
			//turn guns toward player
			setGunPosition(srcX[0], srcY[0], game.hero.posX, game.hero.posY, (byte)1,(byte)0);
			setGunPosition(srcX[1], srcY[1], game.hero.posX, game.hero.posY, (byte)1,(byte)1);
			setGunPosition(srcX[2], srcY[2], game.hero.posX, game.hero.posY, (byte)1,(byte)2);
			setGunPosition(srcX[3], srcY[3], game.hero.posX, game.hero.posY, (byte)1,(byte)3);

			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[0], srcY[0], 8, 8, (byte)(gunVelX[0]*2), (byte)(gunVelY[0]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[1], srcY[1], 8, 8, (byte)(gunVelX[1]*2), (byte)(gunVelY[1]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[2], srcY[2], 8, 8, (byte)(gunVelX[2]*2), (byte)(gunVelY[2]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[3], srcY[3], 8, 8, (byte)(gunVelX[3]*2), (byte)(gunVelY[3]*2)));

		}catch(Exception e){
			System.out.println("err in setGunPositionForUFO_B()>>"+e);
		}
	}
	/**
	 * Type 7 gun routine: guns 0 to 3 aim with plane 1 and fire doubled type 3 shots at phaseTimer
	 * 20 and 40 only; gun 4 aims with plane 3 while roaming and fires a beam.
	 */
	private void setGunPositionForUFO_C(){
		try{
			int srcX[],srcY[];
			srcX=new int[5];srcY=new int[5];

			//get initial position of each gun

			for(int i=0;i<5;i++){
				srcX[i]=posX+gunDx[i];
				srcY[i]=posY+gunDy[i];
			}

			//turn guns toward player
			setGunPosition(srcX[0], srcY[0], game.hero.posX, game.hero.posY, (byte)1,(byte)0);
			setGunPosition(srcX[1], srcY[1], game.hero.posX, game.hero.posY, (byte)1,(byte)1);
			setGunPosition(srcX[2], srcY[2], game.hero.posX, game.hero.posY, (byte)1,(byte)2);
			setGunPosition(srcX[3], srcY[3], game.hero.posX, game.hero.posY, (byte)1,(byte)3);
			if(!attacking) setGunPosition(srcX[4], srcY[4], game.hero.posX, game.hero.posY, (byte)3,(byte)4);

			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%20)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[0], srcY[0], 8, 8, (byte)(gunVelX[0]*2), (byte)(gunVelY[0]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%20)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[1], srcY[1], 8, 8, (byte)(gunVelX[1]*2), (byte)(gunVelY[1]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%20)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[2], srcY[2], 8, 8, (byte)(gunVelX[2]*2), (byte)(gunVelY[2]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%20)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[3], srcY[3], 8, 8, (byte)(gunVelX[3]*2), (byte)(gunVelY[3]*2)));

			// Within 10 to 40 only 30 is a multiple of 30, so one beam per attack, measured as in
			// the type 1 routine.
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && phaseTimer%30==0){
				int iterY=0,depY=0,iterX=0,depX=0;

				if(gunVelY[4]!=0) iterY=Game.screenHeight-srcY[4];
				if(gunVelX[4]<0) iterX=0-srcX[4];
				else iterX=Game.screenWidth-srcX[4];

				for(;Math.abs(depX)<Math.abs(iterX) && depY<iterY;){
					depX+=gunVelX[4];
					depY+=gunVelY[4];
				}

				bullets.addElement(new Bullet(game, (byte)2, srcX[4], srcY[4], depX, depY, gunVelX[4], gunVelY[4]));
			}
		}catch(Exception e){
			System.out.println("err in setGunPositionForUFO_C()>>"+e);
		}
	}
	/**
	 * Type 10 gun routine: guns 0 and 1 fire doubled type 3 shots and guns 2 and 3 doubled type 1
	 * shots at phaseTimer 10, 20, 30 and 40; gun 4 and its twin gun 5 fire a pair of beams at 30.
	 */
	private void setGunPositionForUFO_D(){
		try{
			int srcX[],srcY[];
			srcX=new int[6];srcY=new int[6];

			//get initial position of each gun

			for(int i=0;i<6;i++){
				srcX[i]=posX+gunDx[i];
				srcY[i]=posY+gunDy[i];
			}

			//turn guns toward player
			setGunPosition(srcX[0], srcY[0], game.hero.posX, game.hero.posY, (byte)1,(byte)0);
			setGunPosition(srcX[1], srcY[1], game.hero.posX, game.hero.posY, (byte)1,(byte)1);
			setGunPosition(srcX[2], srcY[2], game.hero.posX, game.hero.posY, (byte)1,(byte)2);
			setGunPosition(srcX[3], srcY[3], game.hero.posX, game.hero.posY, (byte)1,(byte)3);
			// Only gun 4 is aimed, with plane 2; gun 5 copies its frame with no transform and gets
			// its own velocity only when the beams fire.
			if(!attacking){
				setGunPosition(srcX[4], srcY[4], game.hero.posX, game.hero.posY, (byte)2,(byte)4);
				gunPhase[5]=gunPhase[4];
				gunOffsetX[5]=Sprite.TRANS_NONE;
			}
			
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[0], srcY[0], 8, 8, (byte)(gunVelX[0]*2), (byte)(gunVelY[0]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)3, srcX[1], srcY[1], 8, 8, (byte)(gunVelX[1]*2), (byte)(gunVelY[1]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)1, srcX[2], srcY[2], 7, 7, (byte)(gunVelX[2]*2), (byte)(gunVelY[2]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && (phaseTimer%10)==0) bullets.addElement(new Bullet(game, (byte)1, srcX[3], srcY[3], 7, 7, (byte)(gunVelX[3]*2), (byte)(gunVelY[3]*2)));
			if(attacking && (phaseTimer>=10 && phaseTimer<=40) && phaseTimer%30==0){
				int iterY=0,depY=0,iterX=0,depX=0;

				if(gunVelY[4]!=0) iterY=Game.screenHeight-srcY[4];
				if(gunVelX[4]<0) iterX=0-srcX[4];
				else iterX=Game.screenWidth-srcX[4];

				for(;Math.abs(depX)<Math.abs(iterX) && depY<iterY;){
					depX+=gunVelX[4];
					depY+=gunVelY[4];
				}

				bullets.addElement(new Bullet(game, (byte)2, srcX[4], srcY[4], depX, depY, gunVelX[4], gunVelY[4]));
				
				// Gun 5's beam mirrors gun 4's horizontally: velocity 4,2 for gun 4 gives -4,2 for
				// gun 5.
				gunVelX[5] = (byte) (-gunVelX[4]);
				gunVelY[5] = gunVelY[4];
				
				if(gunVelY[5]!=0) iterY=Game.screenHeight-srcY[5];
				if(gunVelX[5]<0) iterX=0-srcX[5];
				else iterX=Game.screenWidth-srcX[5];

				// depX and depY restart at 0 before measuring the second beam from gun 5's own
				// mount point.
				for(depX=depY=0;Math.abs(depX)<Math.abs(iterX) && depY<iterY;){
					depX+=gunVelX[5];
					depY+=gunVelY[5];
				}

				bullets.addElement(new Bullet(game, (byte)2, srcX[5], srcY[5], depX, depY, gunVelX[5], gunVelY[5]));
			}
		}catch(Exception e){
			System.out.println("err in setGunPositionForUFO_D()>>"+e);
		}
	}
	//--------------------------------------
	private void setGunPosition(int srcX,int srcY,int destX,int destY,byte plane,byte index){
		// Aims one gun from srcX, srcY at destX, destY and stores its frame, transform and shot
		// velocity at index. plane picks the table for the gun's art: plane 1 uses frames 0 and 1,
		// planes 2 and 3 use 0 to 2.
		int phase=0;
		int transform=Sprite.TRANS_NONE;
		int velocityX=0,velocityY=0;
		int iterX=0,iterY=0;
		int angle=0;
		
		// First a coarse direction: the longer axis gets 3 or 4 and the shorter 2, 1 or 0
		// depending on how lopsided the distances are.
		iterX=Math.abs(srcX-destX);
		iterY=Math.abs(srcY-destY);
		
		// E.g. 30 across and 40 up: 30 > 40/10, so velocityY 3 and velocityX 2.
		if(iterX==iterY){
			velocityX=3;velocityY=3;
		}
		else if(iterX>iterY){
			if(iterY>iterX/10){
				velocityX=3;velocityY=2;
			}else if(iterY!=0){
				velocityX=4;velocityY=1;
			}else{
				velocityX=4;velocityY=0;
			}
		}else{
			if(iterX>iterY/10){
				velocityY=3;velocityX=2;
			}else if(iterX!=0){
				velocityY=4;velocityX=1;
			}else{
				velocityY=4;velocityX=0;
			}
		}
		
		//--checking to steer
		if(destX>=srcX && destY<=srcY){
			angle=3;
			//right-up
			if(velocityY>1&&velocityX<2) angle=2;
			else if(velocityX>1&&velocityY<2) angle=6;
			velocityX*=1;
			velocityY*=-1;
		}
		else if(destX>=srcX && destY>=srcY){
			angle=9;
			//right-down
			if(velocityY>1&&velocityX<2) angle=8;
			else if(velocityX>1&&velocityY<2) angle=6;
			velocityX*=1;
			velocityY*=1;
		}
		else if(destX<=srcX && destY>=srcY){
			angle=7;
			//left-down
			if(velocityY>1&&velocityX<2) angle=8;
			else if(velocityX>1&&velocityY<2) angle=4;
			velocityX*=-1;
			velocityY*=1;
		}
		else if(destX<=srcX && destY<=srcY){
			angle=1;
			//left-up
			if(velocityY>1&&velocityX<2) angle=2;
			else if(velocityX>1&&velocityY<2) angle=4;
			velocityX*=-1;
			velocityY*=-1;
		}
		
		// The table replaces the coarse velocity with the shot velocity matching the art;
		// continuing the example, plane 1 at angle 3 gives frame 1, TRANS_ROT270 and velocity 2,-3.
		// Combinations without an entry, such as angle 2 on planes 2 and 3, keep frame 0,
		// TRANS_NONE and the coarse velocity.
		switch (angle) {
			case 1:
				switch (plane) {
					case 1:phase=1;transform=Sprite.TRANS_ROT180;velocityX=-3;velocityY=-2;break;
					case 2:phase=0;transform=Sprite.TRANS_MIRROR;velocityX=-4;velocityY=0;break;
					case 3:phase=0;transform=Sprite.TRANS_MIRROR;velocityX=-4;velocityY=0;break;
				}break;
			case 2:
				switch (plane) {
					case 1:phase=1;transform=Sprite.TRANS_ROT180;velocityX=-3;velocityY=-2;break;
				}break;
			case 3:
				switch (plane) {
					case 1:phase=1;transform=Sprite.TRANS_ROT270;velocityX=2;velocityY=-3;break;
					case 2:phase=0;transform=Sprite.TRANS_MIRROR;velocityX=-4;velocityY=0;break;
					case 3:phase=0;transform=Sprite.TRANS_NONE;velocityX=4;velocityY=0;break;
				}
				break;
			case 4:
				switch (plane) {
					case 1:phase=0;transform=Sprite.TRANS_ROT180;velocityX=-4;velocityY=0;break;
					case 2:phase=1;transform=Sprite.TRANS_MIRROR;velocityX=-4;velocityY=2;break;
					case 3:phase=1;transform=Sprite.TRANS_MIRROR;velocityX=-4;velocityY=2;break;
				}break;
			case 6:
				switch (plane) {
					case 1:phase=0;transform=Sprite.TRANS_NONE;velocityX=4;velocityY=0;break;
					case 2:phase=1;transform=Sprite.TRANS_MIRROR;velocityX=-4;velocityY=2;break;
					case 3:phase=1;transform=Sprite.TRANS_NONE;velocityX=4;velocityY=2;break;
				}break;
			case 7:
				switch (plane) {
					case 1:phase=1;transform=Sprite.TRANS_ROT90;velocityX=-2;velocityY=+3;break;
					case 2:phase=2;transform=Sprite.TRANS_MIRROR;velocityX=-3;velocityY=3;break;
					case 3:phase=2;transform=Sprite.TRANS_MIRROR;velocityX=-3;velocityY=3;break;
				}break;
			case 8:
				switch (plane) {
					case 1:phase=0;transform=Sprite.TRANS_ROT90;velocityX=0;velocityY=+4;break;
					case 2:phase=2;transform=Sprite.TRANS_MIRROR;velocityX=-3;velocityY=3;break;
					// Plane 3 aiming down picks a side by comparing x, so the same frame leans
					// right with TRANS_NONE or left with TRANS_MIRROR.
					case 3:
						if(srcX<destX){
							phase=2;transform=Sprite.TRANS_NONE;velocityX=3;velocityY=3;
						}else{
							phase=2;transform=Sprite.TRANS_MIRROR;velocityX=-3;velocityY=3;
						}
					
						break;
				}break;
			case 9:
				switch (plane) {
					case 1:phase=1;transform=Sprite.TRANS_NONE;velocityX=3;velocityY=2;break;
					case 2:phase=2;transform=Sprite.TRANS_MIRROR;velocityX=-3;velocityY=3;break;
					case 3:phase=2;transform=Sprite.TRANS_NONE;velocityX=3;velocityY=3;break;
				}break;
		}
		
		gunPhase[index]=(byte)phase;
		gunOffsetX[index]=(byte)transform;
		gunVelX[index]=(byte)velocityX;
		gunVelY[index]=(byte)velocityY;
	}
	//------------------------------------
	private static boolean isOverlapping(int x,int y,int width,int height,int px,int py,int pwidth,int pheight){
		// Half-open overlap test on each axis: one box's start must lie inside the other's span.
		// With x 0 and width 10, px 10 does not overlap and px 9 does.
		return ((px>=x && px<x+width) || (x>=px && x<px+pwidth)) && ((py>=y && py<y+height) ||  (y>=py && y<py+pheight));
	}
}
