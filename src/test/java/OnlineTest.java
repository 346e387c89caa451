/*
 * Checks the online record update screen, reached from the local records by RIGHT_SOFT, against a
 * local StandIn server. An entered id first gets an account, stored in the KullaniciAdi and Sifre
 * stores, and then the filled records are sent. Once the account is stored, later updates send at
 * once. An id that already has a token, or a missing server, leaves the entry screen up with
 * nothing stored or sent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** Online update of the records (MenuCanvas3) against the stand-in of the game's server. */
public class OnlineTest {
    private StandIn server;

    @After
    public void stopServer() {
        if (server != null) {
            server.close();
        }
    }

    /** The menu, with the records table holding one score. */
    private static void menuWithARecord(String record) throws Exception {
        Phone.toMenu();
        // Phone.toMenu deleted every store, so this creates Skorlar with the given record as
        // record 1 and four empty nine-byte slots as records 2 to 5.
        RecordStore store = RecordStore.openRecordStore("Skorlar", true);
        byte[] bytes = record.getBytes();
        store.addRecord(bytes, 0, bytes.length);
        for (int i = 1; i < 5; i++) {
            store.addRecord("   000000".getBytes(), 0, 9);
        }
        store.closeRecordStore();
    }

    private static MenuCanvas3 openUpdate() {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(ScoreCanvas.class);
        Phone.key(Phone.RIGHT_SOFT);
        return (MenuCanvas3) Phone.waitFor(MenuCanvas3.class);
    }

    private static void waitUntilShown(Class<?> screen) {
        // Polls up to 5 s before waitFor's own wait, allowing up to 10 s in all for the network
        // round trip.
        for (int i = 0; i < 100 && !screen.isInstance(Phone.current()); i++) {
            Phone.sleep(50);
        }
        Phone.waitFor(screen);
    }

    @Test
    public void enteredIdGetsAnAccountAndTheRecordsAreSentThenTheStoredOneIsUsed() throws Exception {
        server = StandIn.start();
        menuWithARecord("BCA100450");
        openUpdate();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        waitUntilShown(ScoreCanvas.class);
        assertEquals("B9AAAAAA", Phone.record("KullaniciAdi", 1));
        assertFalse(Phone.record("Sifre", 1).isEmpty());
        // getrecords.php returns what the server holds: the one filled record, with the empty
        // slots left out.
        assertEquals("BCA100450", server.get("getrecords.php"));

        RecordStore store = RecordStore.openRecordStore("Skorlar", false);
        // Record 2 is filled and the update opened again. With the account stored, the records are
        // sent at once and arrive in slot order.
        store.setRecord(2, "XYZ100100".getBytes(), 0, 9);
        store.closeRecordStore();
        Phone.key(Phone.RIGHT_SOFT);
        Phone.sleep(1000);
        waitUntilShown(ScoreCanvas.class);
        assertEquals("sent without asking", "BCA100450XYZ100100", server.get("getrecords.php"));
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenuCanvas.class);
    }

    @Test
    public void anIdWithATokenShowsTheMessageAndStaysOnTheEntry() throws Exception {
        server = StandIn.start();
        // Asking getusername.php for this id gives it a token, so the entry's FIRE, which sends
        // the same id, is refused.
        server.get("getusername.php?uid=AAAAAAAA");
        menuWithARecord("BCA100450");
        MenuCanvas3 update = openUpdate();
        Phone.key(Phone.FIRE);
        for (int i = 0; i < 100 && !"UID ALREADY TOKEN".equals(Phone.field(update, "message")); i++) {
            Phone.sleep(50);
        }
        assertEquals("UID ALREADY TOKEN", Phone.field(update, "message"));
        assertTrue(Phone.current() instanceof MenuCanvas3);
        // After the refusal, no account store is created and no records reach the server.
        assertFalse(Phone.storeExists("KullaniciAdi"));
        assertEquals("", server.get("getrecords.php"));
    }

    @Test
    public void withTheServerDownTheEntryStaysUsableAndBackReturnsToTheRecords() throws Exception {
        StandIn.proxy(StandIn.freePort());
        menuWithARecord("BCA100450");
        MenuCanvas3 update = openUpdate();
        Phone.key(Phone.FIRE);
        Phone.sleep(1000);
        assertTrue(Phone.current() instanceof MenuCanvas3);
        // enteringUid stays true, so the entry keeps taking keys: DOWN moves the first character's
        // index to 1.
        assertTrue((Boolean) Phone.field(update, "enteringUid"));
        Phone.key(Phone.DOWN);
        assertEquals(1, ((int[]) Phone.field(update, "charIndices"))[0]);
        // POUND backs out to the records, and UP then goes back to the menu.
        Phone.key(Phone.POUND);
        Phone.waitFor(ScoreCanvas.class);
        Phone.key(Phone.UP);
        Phone.waitFor(MainMenuCanvas.class);
    }
}
