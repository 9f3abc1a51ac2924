/*
 * The player's plane: which plane it is (its row in DamageTable), its size, and per instance its
 * position on screen; game.hero is one of these.
 */
public final class PlayerState {
	public static int type=0;
	public int posX,posY;
	
	public static int getWidth(){
		return 24;
	}
	public static int getHeight(){
		return 24;
	}
}
