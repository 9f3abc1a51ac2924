/*
 * Damage one hit of the player does to a boss: a row per plane type (PlayerState.type) and a
 * column per boss type, or per player bullet type when Boss.onHit gets bullet type 4.
 */
public final class DamageTable {
	// Column 12 takes type 12 past each 80000 of damage every 4 hits; column 13 leaves the yolk
	// ball 200 energy before its last hit, so it shows red.
	public static final int damage[][]={
		{1000,1000,1000,1000,1000,1000,1000,1000,1000,1000,2000,4000,20000,9990}
	};
}
