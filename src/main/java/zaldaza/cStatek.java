/*
 * Holds one ship: its head cell x,y, mast count, orientation "H" or "V", and whether it is still
 * afloat.
 */
package zaldaza;

public class cStatek {
        public int x, y;
	public int maszty;
        public String O;
	public boolean plynie;
        
        // Wskazanie glowy i orientacji
	public cStatek(int x, int y, int maszty, String O, boolean plynie) {
            this.x = x;
            this.y = y;
            this.maszty = maszty;
            this.O = O;
            this.plynie = plynie;
	}

}
