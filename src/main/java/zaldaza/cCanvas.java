/*
 * Draws the game screens from the shared game object's state and turns key presses into string
 * codes that the game loop polls. The constructor loads every image, then sets the colours, board
 * offsets and per-ship sprite tables. paint chooses the menu or the ship-placement screen from the
 * game's StanGry value. The placement screen draws animated water, instruction bars and the
 * current player's board with its ships and hits, then a green or red zone and the sprite of the
 * ship under the cursor. keyPressed sets gkey and keyReleased resets it to "0".
 */
package zaldaza;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class cCanvas extends Canvas {
	/**
	 * Last pressed key as a code such as "KEY_LEFT", or "0" once the key is released; the timer
	 * task compares it with the previous value to send each press to the game only once.
	 */
	public String gkey;
	
	// Klasa gry
	public cGra Gra;
        
	// BMP grafika
	// Plansze
        private Image menu, kartka;
	// Sprajty - zaldaza
	private Image barkaH, krazownikH, krazownikV, podwodnaH, podwodnaV, okretH, okretV;
	private Image barkaG, krazownikG, podwodnaG, okretG;
	private Image barkaGR, krazownikGR, podwodnaGR, okretGR, rakieta[];
        // Pozostale sprajty
        private Image woda, joystick, trafiony, trafionyIco, strzalka, key5, key0, kosz;
        private Image flaga, gwiazda, win, lose, p1, p2, cpu, literyB, cyfryB;
	// Kolory - definicja w uzywajmy po prostu w funkcji setColor(uchwyt)
	private int clNiebieski1, clNiebieski2, clNiebieski3, clCzarny, clBialy, clZielony1,
	clZielony2, clZielony3, clPomaranczowy1, clPomaranczowy2, clPomaranczowy3, clSzary,
	clSiatka, clCzerwony, clTrafione;
	// Rozmieszczenie elementów pól gry
	private int odstepX1, odstepY1, odstepX2, odstepY2;
        /**
         * Indexed by ship weight 0-3 (from rzutuj) and orientation (0 horizontal, 1 vertical); px
         * and py hold pixel offsets subtracted from the cell's corner so each sprite lines up with
         * the 14-pixel grid.
         */
        private Image pstatki[][];
        private int px[][], py[][];
        // Punkty
        private Image green, red;
        
	// Konstruktor - ustawia poczatkowe parametry
	public cCanvas(cGra Gra) {
		// Ustaw odwolanie do klasy gry
		this.Gra = Gra;
                // Ustaw poczatkowa wartosc przycisku
                gkey = "0";
                // Wczytaj zasoby
		try {
			// All loads share one try, so if any resource fails, the exception is printed and
			// every image, colour, offset and table assigned after it keeps its default null or
			// zero.
			menu = Image.createImage("/plansze/menu.png");
			kartka = Image.createImage("/plansze/kartka.png");
			barkaH = Image.createImage("/sprajty/zaldaza/barka_h.png");
			krazownikH = Image.createImage("/sprajty/zaldaza/krazownik_h.png");
			krazownikV = Image.createImage("/sprajty/zaldaza/krazownik_v.png");
			podwodnaH = Image.createImage("/sprajty/zaldaza/podwodna_h.png");
			podwodnaV = Image.createImage("/sprajty/zaldaza/podwodna_v.png");
			okretH = Image.createImage("/sprajty/zaldaza/okret_h.png");
			okretV = Image.createImage("/sprajty/zaldaza/okret_v.png");
			barkaG = Image.createImage("/sprajty/zaldaza/barka_g.png");
			krazownikG = Image.createImage("/sprajty/zaldaza/krazownik_g.png");
			podwodnaG = Image.createImage("/sprajty/zaldaza/podwodna_g.png");
			okretG = Image.createImage("/sprajty/zaldaza/okret_g.png");
			barkaGR = Image.createImage("/sprajty/zaldaza/barka_gr.png");
			krazownikGR = Image.createImage("/sprajty/zaldaza/krazownik_gr.png");
			podwodnaGR = Image.createImage("/sprajty/zaldaza/podwodna_gr.png");
			okretGR = Image.createImage("/sprajty/zaldaza/okret_gr.png");
			// Frames are numbered from 1 in the folder; the menu picks them modulo 11, so this
			// count and that modulus must match.
			rakieta = load_anim("/animowane/rakieta/", 11);
			woda = Image.createImage("/sprajty/woda.png");
			trafiony = Image.createImage("/sprajty/trafiony.png");
			trafionyIco = Image.createImage("/sprajty/trafiony_ico.png");
			joystick = Image.createImage("/sprajty/joy.png");
			strzalka = Image.createImage("/sprajty/strzalka.png");
			key5 = Image.createImage("/sprajty/5.png");
			key0 = Image.createImage("/sprajty/0.png");
			kosz = Image.createImage("/sprajty/kosz.png");
			flaga = Image.createImage("/sprajty/flaga.png");
                        gwiazda = Image.createImage("/sprajty/gwiazda.png");
			win = Image.createImage("/sprajty/win.png");
			lose = Image.createImage("/sprajty/lose.png");
                        p1 = Image.createImage("/sprajty/1.png");
                        p2 = Image.createImage("/sprajty/2.png");
                        cpu = Image.createImage("/sprajty/cpu.png");
                        literyB = Image.createImage("/sprajty/litery_b.png");
                        cyfryB = Image.createImage("/sprajty/cyfry_b.png");
			
                        
			// Komponenty kolorów
			clNiebieski1 = 0x729FCF;
			clNiebieski2 = 0x3465A4;
			clNiebieski3 = 0x204A87;
			clBialy = 0xEEEEEC;
			clCzarny = 0x2E3436;
			clCzerwony = 0xEF2929;
			clZielony1 = 0x8AE234;
			clZielony2 = 0x73D216;
			clZielony3 = 0x4E9A06;
			clPomaranczowy1 = 0xFCAF3E;
			clPomaranczowy2 = 0xF57900;
			clPomaranczowy3 = 0xCE5C00;
			clSzary = 0x888A85;
			clSiatka = 0x72BFEF;
			clTrafione = 0x72AFDF;
			
			// Komponenty rozstawienia
			odstepX1 = 10;
			odstepX2 = 90;
			odstepY1 = 10;
			odstepY2 = 170;
                        // Tabele pomocnicze
                        pstatki = new Image[4][2];
                        px = new int[4][2];
                        py = new int[4][2];
                        // Wypelnij
                        pstatki[0][0] = okretH;
                        pstatki[0][1] = okretV;
                        pstatki[1][0] = podwodnaH;
                        pstatki[1][1] = podwodnaV;
                        pstatki[2][0] = krazownikH;
                        pstatki[2][1] = krazownikV;
                        pstatki[3][0] = barkaH;
                        // The one-mast sprite uses its horizontal image for both orientations.
                        pstatki[3][1] = barkaH;
                        // Przesuniecie
                        px[0][0]=0;     px[0][1]=5;
                        px[1][0]=3;     px[1][1]=1;
                        px[2][0]=5;     px[2][1]=2;
                        px[3][0]=5;     px[3][1]=5;
                        py[0][0]=14;    py[0][1]=1;
                        py[1][0]=1;     py[1][1]=5;
                        py[2][0]=10;    py[2][1]=5;
                        py[3][0]=6;     py[3][1]=6;
                        // Punkty
                        green = Image.createImage("/sprajty/green.png");
                        red = Image.createImage("/sprajty/red.png");

		} catch (IOException ex) { System.err.println(ex); }
	}
	/**
	 * Builds names from 1 upward, e.g. path "/animowane/rakieta/" with i = 0 gives
	 * "/animowane/rakieta/1.png"; a missing frame throws and ends the constructor's loading.
	 */
	private Image[] load_anim(String path, int frames) throws IOException {
		Image[] anim;
		anim = new Image[frames];
		for(int i = 0; i < frames; i++) {
			String dir = path + Integer.toString(i + 1) + ".png";
			anim[i] = Image.createImage(dir);
		}
		return anim;
	}
	// Funkcja sin i cos defaultowo
	private double gSin(int x, double y, int z){
		return Math.sin( ((int)(x*y))%z );
	}
	private double gCos(int x, double y, int z){
		return Math.cos( ((int)(x*y))%z );
	}
        // Rzutowanie na 0-3 wagi statku
        private int rzutuj(int i){
            if (i > 5)
               return 3;
            else if (i > 2)
                return 2;
            else if (i > 0)
                return 1;
            else
                return 0;
        }
	// Rysowanie okregu
	private void drawCircle(Graphics g, int x, int y, int r) {
		// drawArc takes a bounding box, so a 2r square whose corner is at (x-r, y-r) centres the
		// circle on (x, y).
		g.drawArc(x-r,y-r,2*r,2*r,0,360);
	}
	
	// Rysuj wode (symulacja fal morskich)
	private void rysujWode(Graphics g, boolean calosc) {
		int xx, yy;
                if (calosc) {
                    xx = 0;
                    yy = 0;
                } else {
                    xx = 80;
                    yy = 160;
                }
		for (int i=xx; i<272; i+=32)
			for (int j=yy-32; j<352; j+=32)
                            g.drawImage(woda, i-Gra.Time/16%32, (int)(j-4.0*gSin(Gra.Time,0.5,255)), Graphics.TOP|Graphics.LEFT);
	}
        // Tworzenie strefy - robione petla
        private void rysujStrefe(Graphics g, int x, int y, int w, int h, Image Kolor) {
            // Covers the w by h cells plus a one-cell border on every side, with a fixed origin of
            // (50,90); e.g. w 4, h 1 at cell (2,3) draws cells x 1..6, y 2..4, which is 18 tiles.
            for (int i=-1; i < w+1; i++)
                for (int j=-1; j< h+1; j++)
                    g.drawImage(Kolor, 50+(x+i)*14, 90+(y+j)*14, Graphics.TOP|Graphics.LEFT);
        }

	// Rysuj pasek koloru #729FCF
	private void rysujPasek(Graphics g, int x1, int y1, int x2, int y2) {
		// The fill is drawn first, then a black outline of the same size shifted one pixel up and
		// left.
		g.setColor(clNiebieski1);
		g.fillRect(x1, y1, x2-x1, y2-y1);
		g.setColor(clCzarny);
		g.drawRect(x1-1, y1-1, x2-x1, y2-y1);
	}
        
	// Rysuj moje zaldaza na planszy
	private void rysujMojeZaldaza(Graphics g, String P) {
		// Cells are 14 pixels from the corner in odstepX2 and odstepY2, so rysujWstaw can move the
		// board by changing these fields. The order of the passes matters: grid and misses, then
		// afloat ships, then fire marks, so fires appear over ship sprites.
		int x = odstepX2;
		int y = odstepY2;
                // Zwroc obiekt gracza z klasy gry
                cGracz Player;
                // zwrocGracza returns Player2 for any value other than "P1".
                Player = Gra.zwrocGracza(P);
                // Literki i cyferki
                g.drawImage(literyB, x, y+142, Graphics.TOP|Graphics.LEFT);
                g.drawImage(cyfryB, x+143, y, Graphics.TOP|Graphics.LEFT);
                // Rysuj siatke 10x10
		for (int i=0; i<Player.gX; i++) {
			for (int j=0; j<Player.gY; j++) {
				// Rysuj siatke
                                g.setColor(clSiatka);
				g.drawRect(i*14+x, j*14+y, 14, 14);
				// Pobierz wartosc pola
				String Pole = Player.wezPole(i,j);
				// Rysuj trafienia na polach
				if (Pole == "TRAFIONE") {
					g.setColor(clSiatka);
                                        g.fillRect(i*14+1+x, j*14+1+y, 12, 12);
                                        g.setColor(clBialy);
                                        drawCircle(g, i*14+7+x, j*14+7+y, 1);
                                        g.setColor(clSiatka);
                                        drawCircle(g, i*14+7+x, j*14+7+y, 3);
				}
			}
		}
		// Rysuj zaldaza, ktore jeszcze plywaja
		for(int i=0; i<Player.gZaldaza; i++){
			// Pobierz statek od biezacego gracza
			cStatek s = Player.wezStatek(i);
			// Narysuj jezeli jeszcze nie zatopiony
			if (s.plynie) {
                            // Slot index i gives the sprite row, which assumes slots were filled
                            // in placement order. E.g. a vertical four-mast ship at cell (2,3)
                            // with the board at (90,170) is drawn at x 28-5+90 = 113, y 42-1+170 =
                            // 211.
                            int j = rzutuj(i);
                            int o = 0;
                            if (s.O=="V") o = 1;
                            g.drawImage(pstatki[j][o],
                            s.x*14-px[j][o]+x, s.y*14-py[j][o]+y, Graphics.TOP|Graphics.LEFT);
			}
		}
		// Rysuj ognie
		for (int i=0; i<Player.gX; i++) {
			for (int j=0; j<Player.gY; j++) {
                            String Pole = Player.wezPole(i,j);
                            // Trafiony statek
                            if (Pole == "TRAFIONY_STATEK")
				g.drawImage(trafiony, i*14+x, j*14+y, Graphics.TOP|Graphics.LEFT);
                            // Zatopiony statek
                            if (Pole == "ZATOPIONY_STATEK")
				g.drawImage(trafiony, i*14+x, j*14+y, Graphics.TOP|Graphics.LEFT);
			}
		}
	}
	
	// Rysuj ekran poczatkowy
	private void rysujMenu(Graphics g) {
		// The rocket frame advances every 6 updates and loops over 11 frames. Its y moves 30
		// pixels per menu entry, so pozycjaMenu 2 puts it at 250.
		g.drawImage(menu, 0, 0, Graphics.TOP|Graphics.LEFT);
		// Animowana rakieta
		g.drawImage(rakieta[Gra.Time/6%11], 160, 190+Gra.pozycjaMenu*30,
                        Graphics.TOP|Graphics.LEFT);
	}
	
	// Rysuj ekran ustawiania statkow
	private void rysujWstaw(Graphics g) {
		rysujWode(g, true);
		// Obszar instrukcji
                cGracz Player;
                String P;
                // Only state "WSTAW_2" shows Player2; every other state that reaches here shows
                // Player1.
                if ( Gra.StanGry == "WSTAW_2") {
                    Player = Gra.Player2;
                    P = "P2";
                }else{
                    Player = Gra.Player1;
                    P = "P1";
                }
		rysujPasek(g, 0, 22, 240, 68);
		rysujPasek(g, 0, 252, 240, 298);
		g.drawImage(joystick, 32, 17, Graphics.TOP|Graphics.LEFT);
		g.drawImage(strzalka, 107, 29, Graphics.TOP|Graphics.LEFT);
		g.drawImage(key5, 161, 26, Graphics.TOP|Graphics.LEFT);
		g.drawImage(key0, 32, 247, Graphics.TOP|Graphics.LEFT);
		g.drawImage(kosz, 152, 255, Graphics.TOP|Graphics.LEFT);
                // Tymczasowa zmiana odstepu dla statków
                int toX = odstepX2;
                // The saved values are put back at the end of this method, so the board returns to
                // its normal place for other callers.
                int toY = odstepY2;
                // The layout fields are changed in place because rysujMojeZaldaza reads them. They
                // are restored at the end of this method.
                odstepX2 = 50;
                odstepY2 = 90;
                // Sprawdz, czy plansza ok i rysuj
		rysujMojeZaldaza(g, P);
                // moznaPostawicStatek uses the game's cursor, orientation and idStatku, and it
                // also sets the game's masztyDoPostawienia as it checks.
                Image Kolor = green;
                if (!Gra.moznaPostawicStatek(Player))
                    Kolor = red;
                int i = Gra.pozycjaKursoraX;
                int j = Gra.pozycjaKursoraY;
                // Rzutowanie idd statku na 0-3
                int k = rzutuj(Gra.idStatku-1);
                // Rysuj statek
                int o = 0;
                if (Gra.O=="V") {
                    o = 1;
                    rysujStrefe(g, i, j, 1, 4-k, Kolor);
                }
                else {
                    rysujStrefe(g, i, j, 4-k, 1, Kolor);
                }
                // Drawn with the temporary offsets (50,90), the same origin rysujStrefe uses, so
                // the sprite sits inside the green or red zone.
                g.drawImage(pstatki[k][o], i*14-px[k][o]+odstepX2, j*14-py[k][o]+odstepY2,
                Graphics.TOP|Graphics.LEFT);
                // Przywrocenie poprzednich wartosci
                odstepX2 = toX;
                odstepY2 = toY;
	}

	// Logika.. mogly by widniec tutaj odwolania do innych funkcji
	public void paint(Graphics g) {
		// Rysuj menu podczas start
		if ( Gra.StanGry == "START")
                    rysujMenu(g);
		// Rysuj ekran ustawiania statkow
                if ( Gra.StanGry == "WSTAW" || Gra.StanGry == "WSTAW_2")
                    rysujWstaw(g);
	}

        // Puszczono klawisz
        public void keyReleased(int klawisz) {
            // Resetting to "0" makes the next poll send "0", and lets a second press of the same
            // key count again.
            gkey = "0";
        }
        
	// Nacisnieto klawisz
        public void keyPressed(int code) {
            // Reaguj na oba klawiszologie
            int game = getGameAction(code);
            // Klawisze akcji gry
            switch (game) {
                // Game actions are mapped first; the raw-code switch below runs after it, so a
                // numeric key that is also a game action ends with its numeric code. FIRE and
                // KEY_NUM5 both give "KEY_5". A key matched by neither switch leaves gkey
                // unchanged.
                case Canvas.LEFT:
                    gkey = "KEY_LEFT";
                    break;
                case Canvas.UP:
                    gkey = "KEY_UP";
                    break;
                case Canvas.RIGHT:
                    gkey = "KEY_RIGHT";
                    break;
                case Canvas.DOWN:
                    gkey = "KEY_DOWN";
                    break;
                case Canvas.FIRE:
                    gkey = "KEY_5";
                    break;
            }
            // Klawisze numeryczne
            switch (code) {
		case Canvas.KEY_NUM0:
                    gkey = "KEY_0";
                    break;
                case Canvas.KEY_NUM1:
                    gkey = "KEY_1";
                    break;
                case Canvas.KEY_NUM2:
                    gkey = "KEY_2";
                    break;
                case Canvas.KEY_NUM3:
                    gkey = "KEY_3";
                    break;
                case Canvas.KEY_NUM4:
                    gkey = "KEY_4";
                    break;
                case Canvas.KEY_NUM5:
                    gkey = "KEY_5";
                    break;
                case Canvas.KEY_NUM6:
                    gkey = "KEY_6";
                    break;
                case Canvas.KEY_NUM7:
                    gkey = "KEY_7";
                    break;
                case Canvas.KEY_NUM8:
                    gkey = "KEY_8";
                    break;
                case Canvas.KEY_NUM9:
                    gkey = "KEY_9";
                    break;
                case Canvas.KEY_STAR:
                    gkey = "KEY_*";
                    break;
                case Canvas.KEY_POUND:
                    gkey = "KEY_#";
                    break;
            }
        }
}
