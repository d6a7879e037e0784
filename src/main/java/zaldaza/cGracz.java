/*
 * Keeps one player's 10x10 board of string cell states, a second board for the enemy's cells, and
 * a table of ten ship slots. A slot with zero masts counts as free. dodajStatek marks a ship's
 * cells "STATEK" and stores it in the first free slot. usunStatek clears those cells and frees the
 * slot. ktoryStatek maps a cell back to a slot index. Cell reads outside the board return "PUSTE",
 * and cell writes through the set methods are ignored there.
 */
package zaldaza;

public class cGracz {
	// Rozmiar planszy
	public int gX = 10;
	public int gY = 10;
	public int gZaldaza = 10;
        // @TODO: struktura pol gracza
	private String pole_[][], poleWroga_[][];
	private cStatek[] zaldaza_;

	public cGracz() {
            // Poczatkowo wszystko jest puste i twoje
            pole_ = new String[gX][gY];
            poleWroga_ = new String[gX][gY];
            // Wypelnij puste wszystko
            for (int i=0; i<gX; i++)
                for(int j=0; j<gY; j++) {
                    pole_[i][j] = "PUSTE";
                    poleWroga_[i][j] = "PUSTE";
                }
            // Zaldaza - rozmiar 10
            zaldaza_ = new cStatek[gZaldaza];
            // A zero-mast ship marks a slot as free for dodajStatek, and ktoryStatek never matches
            // it because its loops run zero times.
            cStatek statekZero = new cStatek(0, 0, 0, "V", false);
            for (int i=0; i<gZaldaza; i++)
                zaldaza_ [i] = statekZero;
        }
        
	/**
	 * Returning "PUSTE" off the board lets cGra's neighbour check probe cells past the edges
	 * without bounds errors.
	 */
	public String wezPole(int x, int y) {
            if (x<gX && y<gY && x>=0 && y>=0)
                return pole_[x][y];
            return "PUSTE";
        }
        
	public String wezPoleWroga(int x, int y) {
            if (x<gX && y<gY && x>=0 && y>=0)
                return poleWroga_[x][y];
            return "PUSTE";
        }
        
        /**
         * No bounds check: id must be 0 to 9.
         */
        public cStatek wezStatek(int id) {
            return zaldaza_[id];
        }
        
	public void ustawPole(int x, int y, String Pole) {
            if (x<gX && y<gY && x>=0 && y>=0)
                    pole_[x][y] = Pole;
        }
        
	public void ustawPoleWroga(int x, int y, String Pole) {
            if (x<gX && y<gY && x>=0 && y>=0)
                    poleWroga_[x][y] = Pole;
        }
        
	/**
	 * Cells are written without bounds checks, so the caller must first confirm the ship fits;
	 * cGra does this through moznaPostawicStatek. If all ten slots are taken, the cells are still
	 * marked but the ship is not stored.
	 */
	public void dodajStatek(cStatek Statek) {
            if (Statek.O=="H")
                for (int i = Statek.x; i< Statek.x+Statek.maszty; i++)
                    // Wypelnij pole STATEK, statek niezatopiony
                    pole_[i][Statek.y] = "STATEK";
            if (Statek.O=="V")
                for (int i = Statek.y; i< Statek.y+Statek.maszty; i++)
                    // Wypelnij pole STATEK, statek niezatopiony
                    pole_[Statek.x][i] = "STATEK";
            // Dodaj statek do tabeli statkow (pierwsze wolne miejsce)
            for(int i=0; i<gZaldaza; i++ )
                if (zaldaza_[i].maszty == 0) {
                    zaldaza_[i] = Statek;
                    return ;
                }
        }
        
	/**
	 * The slot gets a new zero-mast ship, so dodajStatek can fill it again.
	 */
	public void usunStatek(int id) {
            cStatek Statek = zaldaza_[id];
            if (Statek.O=="H")
                for (int i = Statek.x; i< Statek.x+Statek.maszty; i++)
                    // Wypelnij pole PUSTE
                    pole_[i][Statek.y] = "PUSTE";
            if (Statek.O=="V")
                for (int i = Statek.y; i< Statek.y+Statek.maszty; i++)
                    // Wypelnij pole PUSTE
                    pole_[Statek.x][i] = "PUSTE";
            cStatek statekZero = new cStatek(0, 0, 0, "V", false);
            // Kasuj z tablicy statkow
            zaldaza_[id] = statekZero;
        }
        
	/**
	 * Only the flag changes; the ship's cells keep their values.
	 */
	public void zatopStatek(int id) {
            // Zatap statek
            zaldaza_[id].plynie = false;
            /* @TODO: powiadomienie o zatopieniu
             * wylanie pudelek medycznych na
             * aktualnie wybrane pola
             */
        }
        
	/**
	 * Acts only on a sunk ship: it floats again and all its cells become "TRAFIONY_STATEK".
	 */
	public void wylowStatek(int id) {
            // Wylow statek
            if (! zaldaza_[id].plynie) {
                zaldaza_[id].plynie = true;
                // Zmien status pola na trafienie
                if (zaldaza_[id].O=="H")
                    for (int i = zaldaza_[id].x; i< zaldaza_[id].x+zaldaza_[id].maszty; i++)
                        // Wypelnij pole TRAFIONY_STATEK, statek niezatopiony
                        pole_[i][zaldaza_[id].y] = "TRAFIONY_STATEK";
                if (zaldaza_[id].O=="V")
                    for (int i = zaldaza_[id].y; i< zaldaza_[id].y+zaldaza_[id].maszty; i++)
                        // Wypelnij pole TRAFIONY_STATEK, statek niezatopiony
                        pole_[zaldaza_[id].x][i] = "TRAFIONY_STATEK";
            }
        }
        
        /**
         * Scans the slots in order and returns the first that covers the cell; e.g. a horizontal
         * three-mast ship at (2,4) covers x 2..4, so (4,4) returns its slot.
         */
        public int ktoryStatek(int x, int y) {
            // Zwroc id statku jesli wsrod naszych, -1 jak pudlo
            for(int i=0; i<gZaldaza; i++) {
                if (zaldaza_[i].O=="H")
                    for (int j=0;j<zaldaza_[i].maszty; j++)
                        if (zaldaza_[i].x + j == x && zaldaza_[i].y == y)
                            return i;
                if (zaldaza_[i].O=="V")
                    for (int j=0;j<zaldaza_[i].maszty; j++)
                        if (zaldaza_[i].x == x && zaldaza_[i].y + j == y)
                            return i;
            }
            return -1;
        }
}
