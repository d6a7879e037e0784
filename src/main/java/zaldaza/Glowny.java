package zaldaza;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Glowny extends MIDlet {
	cGra Gra;
        cCanvas Grafika;
        Display display;
        String p_gkey;
	Licznik licznik;
	Timer timer;
	
	public Glowny() {
		Gra = new cGra();
                p_gkey = "0";
		Grafika = new cCanvas(Gra);
		licznik = new Licznik(this);
		timer = new Timer();
		display = Display.getDisplay(this);
        }
	
        public void startApp() {
		// Runs Licznik every 10 ms with no initial delay, which targets 100 updates a second.
		// A task runs only once on a timer, so a resume after pauseApp gets a fresh one.
		licznik.cancel();
		licznik = new Licznik(this);
		timer.schedule(licznik, 0, 10);
                display.setCurrent(Grafika);
		Grafika.setFullScreenMode(true);
        }
        public void pauseApp() {
        }
        public void destroyApp(boolean unconditional) {
		timer.cancel();
	}
        
        // Klasa licznika - bardzo wazna dla funkcjonowania gry
        static class Licznik extends TimerTask {
		private final Glowny glowny;
		Licznik(Glowny glowny) {
			this.glowny = glowny;
		}
                // Metoda aktualizuj powinna byc wykonana z czestotliwoscia 100 razy na sekunde
		public void run() {
                        // Dostajemy id:0 nacisnietego klawisza - przekazujemy do metody aktualizuj w Gra 
                        if (glowny.Gra.StanGry == "KONIEC") {
                            glowny.destroyApp(false);
                            glowny.notifyDestroyed();
                        }
			// If the key has not changed since the last tick, "0" is passed instead. This makes a
			// held key act as a single press.
			if (glowny.Grafika.gkey == glowny.p_gkey)
                            glowny.Gra.aktualizuj("0");
                        else {
                            glowny.Gra.aktualizuj(glowny.Grafika.gkey);
                            // Remembered so the next tick can tell a new press from a held one.
                            glowny.p_gkey = glowny.Grafika.gkey;
                        }
                        // Uruchamiamy metode paint z Grafika
                        glowny.Grafika.repaint();
		}
	}
        
}
