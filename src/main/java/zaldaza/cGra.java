package zaldaza;

import java.util.Random;

/**
 * Game rules and state. The board is 10x10 with 10 ships, and mode and state are kept as strings.
 */
public class cGra {
	// Rozmiar planszy
	int gX = 10;
	int gY = 10;
	int gZaldaza = 10;
	// Informator czasu
	public int Time = 0;
        // Generator liczb pseudolosowych (rand) - dziwne
        public Random rand = new Random();
        // Zmienne glowne
        public String TrybGry = "BRAK";
	public String StanGry = "START";
	// Gracze
	public cGracz Player1, Player2;
        // Wybór w menu
        public int pozycjaMenu = 0;
        // Pozycja kursora: od 0x0 do 9x9
        public int pozycjaKursoraX = 5;
        public int pozycjaKursoraY = 5;
        public String O = "V";
        /**
         * Number of the next ship to place, starting at 1. A value of 11 means all ten are placed.
         */
        public int idStatku = 1;
        public int masztyDoPostawienia = 4;
        
	
	// Inicjalizator
	public cGra() {
		// Gracze
		Player1 = new cGracz();
		Player2 = new cGracz();
	}
        
        // Zmien orientacje z pionowej na poziom i na odwrot
        public void zmienOrientacje() {
            // The old value is kept in t so the second test cannot undo the first. Without it, V
            // would turn to H and then straight back to V.
            String t = O;
            if (t == "V") O = "H";
            if (t == "H") O = "V";
        }
        
        // Zwroc obiekt gracza z klasy gry
        public cGracz zwrocGracza(String P) {
            // Any value other than "P1" selects Player2.
            if (P=="P1") return Player1;
            return Player2;
        }
        
        // Sprawdz, czy statek nie przecina sie z innym
        public boolean bezpiecznePole(cGracz Player, int x, int y) {
            // Jest w planszy i nie bedzie wystawal spoza
            if (x<gX && y<gY && x>=0 && y>=0) {
                // Sprawdz czy nic nie jest obok stawianego statku
                // Patrzac na lewo, pionowo i na prawo
                for (int i=-1; i<2; i++)
                    for (int j=-1; j<2; j++)
                        if (Player.wezPole(x+i, y+j) != "PUSTE")
                            return false;
            } else
                return false;
            // Przeszlo testy, mozna postawic
            return true;
        }
        
	// Czy mozna bezpiecznie postawic statek na zaznaczonym polu?
	public boolean moznaPostawicStatek(cGracz Player) {
            // Wybierz maxymalna liczbe masztow do postawienia
            if (idStatku==1) masztyDoPostawienia=4;
            // The fleet is: id 1 has 4 masts, ids 2-3 have 3, ids 4-6 have 2, ids 7-10 have 1, for
            // 20 cells in all.
            if (idStatku==2 || idStatku==3) masztyDoPostawienia=3;
            if (idStatku>3 && idStatku<7) masztyDoPostawienia=2;
            if (idStatku>6) masztyDoPostawienia=1;
            // Sprawdz czy mozna postawic
            for(int i=0; i<masztyDoPostawienia; i++) {
                // Poziomo
                if ((O=="H") && (!bezpiecznePole(Player, pozycjaKursoraX+i, pozycjaKursoraY)))
                    return false;
                // Pionowo
                if ((O=="V") && (!bezpiecznePole(Player, pozycjaKursoraX, pozycjaKursoraY+i)))
                    return false;
            }
            // Every mast cell must lie on the board with only PUSTE in its 3x3 neighbourhood, so
            // ships never touch, not even at corners.
            return true;
        }
        
        public void dodajStatek(String P) {
            cGracz Player = zwrocGracza(P);
            // On failure idStatku stays the same, so the same ship is placed again next time. The
            // mast count comes from the check just made.
            if (!moznaPostawicStatek(Player)) return ;
            // Stworz statek
            cStatek Statek = new cStatek(pozycjaKursoraX, pozycjaKursoraY, masztyDoPostawienia, O, true);
            // Dodaj statek
            Player.dodajStatek(Statek);
            // Do nastepnego
            idStatku++;
        }
        
        public void wstawZaldaza(String P){
            // Keeps trying random placements until all ten ships are in; rejected positions are
            // simply retried.
            while (idStatku < 11) {
                pozycjaKursoraX = rand.nextInt()%gX;
                pozycjaKursoraY = rand.nextInt()%gY;
                if (rand.nextInt(2) == 1) O = "V";
                else O = "H";
                dodajStatek(P);
            }
        }
        public void cofnijWstaw(String P) {
            // Steps back to the last placed ship and restores the cursor and orientation to it,
            // then clears its slot. Callers ensure idStatku > 1.
            idStatku--;
            cGracz Player = zwrocGracza(P);
            pozycjaKursoraX = Player.wezStatek(idStatku-1).x;
            pozycjaKursoraY = Player.wezStatek(idStatku-1).y;
            O = Player.wezStatek(idStatku-1).O;
            // Usun
            Player.usunStatek(idStatku-1);
        }

	// Aktualizuj zdarzenia gry
	public void aktualizuj(String gkey) {
            // Ekran poczatkowy
            if ( StanGry == "START" ) {
                // The menu has entries 0-3.
                if ( gkey == "KEY_DOWN" && pozycjaMenu<3) pozycjaMenu++;
                if ( gkey == "KEY_UP" && pozycjaMenu>0) pozycjaMenu--;
                if ( gkey == "KEY_5") {
                    switch (pozycjaMenu) {
                        case 0:
                            TrybGry = "SINGLE"; StanGry = "WSTAW";
                            break;
                        case 1:
                            TrybGry = "HOTSEAT"; StanGry = "K_WSTAW_1";
                            break;
                        case 2:
                            TrybGry = "MULTI";
                            break;
                        case 3:
                            StanGry = "KONIEC";
                            break;
                    }
                }
                // The key is consumed here so the same press does not also act in the placement
                // state entered on this tick.
                gkey = "0";
            }
            // Single Player - Ekran wstawiania
            if ( TrybGry == "SINGLE" && StanGry == "WSTAW" ) {
                if ( gkey == "KEY_UP" && pozycjaKursoraY>0) pozycjaKursoraY--;
                if ( gkey == "KEY_RIGHT" && pozycjaKursoraX<9) pozycjaKursoraX++;
                if ( gkey == "KEY_DOWN" && pozycjaKursoraY<9) pozycjaKursoraY++;
                if ( gkey == "KEY_LEFT" && pozycjaKursoraX>0) pozycjaKursoraX--;
                if ( gkey == "KEY_0") zmienOrientacje();
                if ( gkey == "KEY_#" && idStatku > 1) cofnijWstaw("P1"); 
                if ( gkey == "KEY_5" || gkey == "KEY_1") {
                    // Postaw raz albo randomowo wszystkie
                    if (gkey == "KEY_5") dodajStatek("P1");
                    if (gkey == "KEY_1") wstawZaldaza("P1");
                    // Wstaw zaldaza CPU na planszy
                    if (idStatku >= 11) {
                        // CPU
                        idStatku = 1;
                        wstawZaldaza("P2");
                        // Losowa pozycja kursora
                        pozycjaKursoraX = rand.nextInt(gX);
                        pozycjaKursoraY = rand.nextInt(gY);
                        StanGry = "K_STRZAL";
                        gkey = "0";
                    }
                }
            }
            // Counts every call whatever the state, and drives the animations.
            Time ++;
	}
}
