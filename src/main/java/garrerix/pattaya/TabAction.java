/*
 * Gives the five tab names fixed integer codes, 0 through 4.
 */
package garrerix.pattaya;

public interface TabAction {
	static int Search = 0;
	static int Map = 1;
	static int Ar = 2;
	static int Nearby = 3;
	static int Setting = 4;
}
