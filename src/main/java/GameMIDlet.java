/*
 * Starts the game: makes the Game canvas with the suite's Difficulty attribute (0 when absent),
 * shows it and runs its loop while the application is active.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
	private Game game;
	
	protected void startApp(){
		if(game==null){
			game=new Game();
			String difficulty=getAppProperty("Difficulty");
			if(difficulty!=null) game.difficulty=Integer.parseInt(difficulty.trim());
		}
		// The first boss exists before the first paint.
		game.start();
		Display.getDisplay(this).setCurrent(game);
	}
	protected void pauseApp(){
		game.stop();
	}
	protected void destroyApp(boolean unconditional){
		if(game!=null) game.stop();
	}
}
