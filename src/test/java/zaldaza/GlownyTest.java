/*
 * Runs the game headless in MicroEmulator and checks its state after simulated key presses. Before
 * the class, the host starts one Glowny, kept as pierwszy. Each test then starts its own Glowny
 * and drives it through Grafika key events. It waits on the cGra Time counter instead of fixed
 * sleeps, then reads the state strings and fields of cGra, cGracz and cStatek. The later tests
 * call aktualizuj directly with key names, so no timer is involved.
 */
package zaldaza;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Gra w MicroEmulatorze bez okna: jeden test na zadanie z JOBS.md, potem reguly, na ktorych stoja.
 */
public class GlownyTest {
	// MIDlet, ktory uruchomil gospodarz, i swiezy MIDlet kazdego testu
	static Glowny pierwszy;
	Glowny glowny;
	cGra gra;

	@BeforeClass
	public static void gospodarz() {
		// Loading the MIDlet with the system class loader puts it in the test's own Glowny class,
		// so the cast below does not throw ClassCastException.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "zaldaza.Glowny"});
		pierwszy = (Glowny) MIDletBridge.getCurrentMIDlet();
	}

	@Before
	public void start() {
		// Gra is read only after startApp, and a new instance per test keeps menu and board state
		// from leaking between tests.
		glowny = new Glowny();
		glowny.startApp();
		gra = glowny.Gra;
	}

	@After
	public void stop() {
		glowny.destroyApp(true);
	}

	// Czeka, az licznik wykona n taktow
	static void takty(cGra gra, int n) throws InterruptedException {
		// The target is relative to the current Time, and the assert inside the loop fails a
		// stalled counter after 5 s instead of hanging the run.
		int t = gra.Time + n;
		long koniec = System.currentTimeMillis() + 5000;
		while (gra.Time < t) {
			assertTrue("licznik stoi", System.currentTimeMillis() < koniec);
			Thread.sleep(1);
		}
	}

	// Nacisniecie i puszczenie klawisza, jak na telefonie
	void klawisz(int kod, int razy) throws InterruptedException {
		for (int i = 0; i < razy; i++) {
			// Waiting two ticks after both press and release lets the game loop see each edge
			// separately.
			glowny.Grafika.keyPressed(kod);
			takty(gra, 2);
			glowny.Grafika.keyReleased(kod);
			takty(gra, 2);
		}
	}

	int kod(int akcja) {
		return glowny.Grafika.getKeyCode(akcja);
	}

	static void rysuj(cCanvas c) {
		// Painting on a 240x320 off-screen image only has to run without throwing in the current
		// state.
		c.paint(Image.createImage(240, 320).getGraphics());
	}

	// Flota 4,3,3,2,2,2,1,1,1,1: 20 pol, zadne dwa statki sie nie stykaja
	static void flota(cGracz p) {
		int[] maszty = {4, 3, 3, 2, 2, 2, 1, 1, 1, 1};
		for (int i = 0; i < 10; i++)
			assertEquals(maszty[i], p.wezStatek(i).maszty);
		// The masts sum to 4+3+3+2+2+2+1+1+1+1 = 20 ship cells.
		int pola = 0;
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 10; y++) {
				if (p.wezPole(x, y) != "STATEK") continue;
				pola++;
				int s = p.ktoryStatek(x, y);
				assertNotEquals(-1, s);
				// Every ship cell in the 3x3 block must belong to the same ship, so ships may not
				// touch, even at a corner.
				for (int i = -1; i < 2; i++)
					for (int j = -1; j < 2; j++)
						if (p.wezPole(x + i, y + j) == "STATEK")
							assertEquals(s, p.ktoryStatek(x + i, y + j));
			}
		assertEquals(20, pola);
	}

	@Test
	public void startPokazujeMenuIOdliczaTakty() throws Exception {
		assertSame(pierwszy.Grafika, pierwszy.display.getCurrent());
		assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), pierwszy.Grafika.getHeight());
		long t0 = System.currentTimeMillis();
		takty(pierwszy.Gra, 50);
		// Fifty ticks in at least 450 ms means an average of at least 9 ms per tick.
		assertTrue(System.currentTimeMillis() - t0 >= 450);
		assertEquals("START", pierwszy.Gra.StanGry);
		rysuj(pierwszy.Grafika);
		// Pauza (np. rozmowa) i wznowienie: licznik idzie dalej w tym samym tempie
		glowny.pauseApp();
		glowny.startApp();
		t0 = System.currentTimeMillis();
		takty(gra, 50);
		assertTrue(System.currentTimeMillis() - t0 >= 450);
	}

	@Test
	public void menuChodziOd0Do3() throws Exception {
		// Four presses from 0 end at 3, not 0, so the menu stops at its ends instead of wrapping.
		klawisz(kod(Canvas.DOWN), 4);
		assertEquals(3, gra.pozycjaMenu);
		klawisz(kod(Canvas.UP), 4);
		assertEquals(0, gra.pozycjaMenu);
	}

	@Test
	public void trzymanyKlawiszDzialaRaz() throws Exception {
		// The key stays down for 10 ticks but moves the menu only one step.
		glowny.Grafika.keyPressed(kod(Canvas.DOWN));
		takty(gra, 10);
		assertEquals(1, gra.pozycjaMenu);
		glowny.Grafika.keyReleased(kod(Canvas.DOWN));
	}

	@Test
	public void jedenGraczOtwieraWstawianie() throws Exception {
		klawisz(Canvas.KEY_NUM5, 1);
		assertEquals("SINGLE", gra.TrybGry);
		assertEquals("WSTAW", gra.StanGry);
		rysuj(glowny.Grafika);
	}

	@Test
	public void hotseatIMulti() throws Exception {
		klawisz(kod(Canvas.DOWN), 1);
		klawisz(kod(Canvas.FIRE), 1);
		assertEquals("HOTSEAT", gra.TrybGry);
		assertEquals("K_WSTAW_1", gra.StanGry);
		// The MIDlet is reset inside the test, and @After then destroys the second instance.
		stop();
		start();
		klawisz(kod(Canvas.DOWN), 2);
		klawisz(kod(Canvas.FIRE), 1);
		assertEquals("MULTI", gra.TrybGry);
	}

	@Test
	public void wyjscieKonczyMidlet() throws Exception {
		final MicroEmulator host = MIDletBridge.getMicroEmulator();
		final boolean[] powiadomiony = {false};
		// The proxy records notifyDestroyed and forwards every other call to the real host.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, (p, m, a) -> {
					// Gospodarz nie zamyka kontekstu, w ktorym zyja MIDlety innych testow
					if (m.getName().equals("notifyDestroyed")) {
						powiadomiony[0] = true;
						return null;
					}
					return m.invoke(host, a);
				}));
		try {
			klawisz(kod(Canvas.DOWN), 3);
			// Position 3 is exit, and KEY_NUM5 picks it just as it picks item 0 in the
			// single-player test.
			glowny.Grafika.keyPressed(Canvas.KEY_NUM5);
			long koniec = System.currentTimeMillis() + 5000;
			while (!powiadomiony[0] && System.currentTimeMillis() < koniec)
				Thread.sleep(1);
			assertEquals("KONIEC", gra.StanGry);
			assertTrue("gospodarz nie wie o koncu", powiadomiony[0]);
			// After a 50 ms settle, Time must stay the same for 100 ms, so the counter stops after
			// exit.
			Thread.sleep(50);
			int t = gra.Time;
			Thread.sleep(100);
			assertEquals(t, gra.Time);
		} finally {
			MIDletBridge.setMicroEmulator(host);
		}
	}

	@Test
	public void kursorIObrot() throws Exception {
		klawisz(Canvas.KEY_NUM5, 1);
		// The cursor starts at (5,5), so the fifth press stops at 9, and ten presses back stop at
		// 0.
		klawisz(kod(Canvas.RIGHT), 5);
		klawisz(kod(Canvas.DOWN), 5);
		assertEquals(9, gra.pozycjaKursoraX);
		assertEquals(9, gra.pozycjaKursoraY);
		klawisz(kod(Canvas.LEFT), 10);
		klawisz(kod(Canvas.UP), 10);
		assertEquals(0, gra.pozycjaKursoraX);
		assertEquals(0, gra.pozycjaKursoraY);
		klawisz(Canvas.KEY_NUM0, 1);
		assertEquals("H", gra.O);
		klawisz(Canvas.KEY_NUM0, 1);
		assertEquals("V", gra.O);
	}

	@Test
	public void piatkaStawiaStatek() throws Exception {
		klawisz(Canvas.KEY_NUM5, 2);
		// idStatku is 1 before the first ship and counts up once per placed ship, here a vertical
		// four-master on (5,5)..(5,8).
		assertEquals(2, gra.idStatku);
		for (int y = 5; y < 9; y++)
			assertEquals("STATEK", gra.Player1.wezPole(5, y));
		assertEquals(0, gra.Player1.ktoryStatek(5, 5));
		// Drugi na tym samym miejscu nie wchodzi
		klawisz(Canvas.KEY_NUM5, 1);
		assertEquals(2, gra.idStatku);
		rysuj(glowny.Grafika);
	}

	@Test
	public void krzyzykCofaStatek() throws Exception {
		klawisz(Canvas.KEY_NUM5, 1);
		// With no ship placed, # leaves idStatku at 1.
		klawisz(Canvas.KEY_POUND, 1);
		assertEquals(1, gra.idStatku);
		klawisz(Canvas.KEY_NUM5, 1);
		klawisz(kod(Canvas.LEFT), 2);
		klawisz(Canvas.KEY_NUM0, 1);
		klawisz(Canvas.KEY_POUND, 1);
		// The undo restores the removed ship's cursor (5,5) and its orientation V, and clears its
		// cells and masts.
		assertEquals(1, gra.idStatku);
		assertEquals(5, gra.pozycjaKursoraX);
		assertEquals(5, gra.pozycjaKursoraY);
		assertEquals("V", gra.O);
		assertEquals("PUSTE", gra.Player1.wezPole(5, 5));
		assertEquals(0, gra.Player1.wezStatek(0).maszty);
	}

	@Test
	public void jedynkaStawiaReszteLosowo() throws Exception {
		klawisz(Canvas.KEY_NUM5, 2);
		klawisz(Canvas.KEY_NUM1, 1);
		flota(gra.Player1);
		// Random filling keeps the hand-placed four-master, which still owns (5,8).
		assertEquals(0, gra.Player1.ktoryStatek(5, 8));
	}

	@Test
	public void dziesiatyStatekStawiaFloteCpu() {
		// Losowanie, wiec kilka rozgrywek
		for (int i = 0; i < 20; i++) {
			cGra g = new cGra();
			g.aktualizuj("KEY_5");
			// Forcing idStatku to 10 makes the one-master at (0,0) the last ship, which ends
			// placement and generates the Player2 fleet.
			g.idStatku = 10;
			g.pozycjaKursoraX = 0;
			g.pozycjaKursoraY = 0;
			g.aktualizuj("KEY_5");
			assertEquals("K_STRZAL", g.StanGry);
			assertEquals("STATEK", g.Player1.wezPole(0, 0));
			flota(g.Player2);
			// Kursor do strzalu startuje na planszy
			assertTrue(g.pozycjaKursoraX >= 0 && g.pozycjaKursoraX < 10);
			assertTrue(g.pozycjaKursoraY >= 0 && g.pozycjaKursoraY < 10);
		}
	}

	@Test
	public void reguleStawiania() {
		cGra g = new cGra();
		g.aktualizuj("KEY_5");
		g.aktualizuj("KEY_5");
		// The four-master sits on (5,5)..(5,8), and the next three-master is turned horizontal,
		// covering x..x+2.
		g.aktualizuj("KEY_0");
		// Trzymasztowiec poziomo: bokiem, rogiem, poza plansza - nie wchodzi
		int[][] zle = {{6, 5}, {6, 4}, {2, 9}, {8, 0}};
		for (int[] p : zle) {
			g.pozycjaKursoraX = p[0];
			g.pozycjaKursoraY = p[1];
			g.aktualizuj("KEY_5");
			assertEquals(2, g.idStatku);
		}
		// A rejected placement leaves no cells behind.
		assertEquals("PUSTE", g.Player1.wezPole(6, 4));
		// Pole dalej juz wolno
		g.pozycjaKursoraX = 6;
		g.pozycjaKursoraY = 3;
		g.aktualizuj("KEY_5");
		assertEquals(3, g.idStatku);
	}

	@Test
	public void planszaGracza() {
		cGracz p = new cGracz();
		// From the asserts below, this ship covers (2,3)..(4,3).
		p.dodajStatek(new cStatek(2, 3, 3, "H", true));
		// Plywajacego nie ma co wylawiac
		p.wylowStatek(0);
		assertEquals("STATEK", p.wezPole(2, 3));
		assertEquals(0, p.ktoryStatek(4, 3));
		assertEquals(-1, p.ktoryStatek(5, 3));
		p.zatopStatek(0);
		assertFalse(p.wezStatek(0).plynie);
		// Fishing it out sets plynie back to true, but its cells stay TRAFIONY_STATEK.
		p.wylowStatek(0);
		assertTrue(p.wezStatek(0).plynie);
		for (int x = 2; x < 5; x++)
			assertEquals("TRAFIONY_STATEK", p.wezPole(x, 3));
		p.usunStatek(0);
		assertEquals("PUSTE", p.wezPole(3, 3));
		assertEquals(-1, p.ktoryStatek(3, 3));
		// The enemy board is separate, and an unset cell reads PUSTE.
		p.ustawPoleWroga(1, 1, "PUDLO");
		assertEquals("PUDLO", p.wezPoleWroga(1, 1));
		assertEquals("PUSTE", p.wezPoleWroga(1, 2));
	}
}
