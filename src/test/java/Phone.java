import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Runs the MIDlet in MicroEmulator's headless mode and presses its keys, as a user would. */
final class Phone {
    /**
     * Key codes as the emulator passes them: negative for the arrows, FIRE and soft keys; the
     * character code for STAR and POUND.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;

    private Phone() {
    }

    /** Starts HittiteBricks afresh, with no record stores, once the MIDlet before it has ended. */
    static HittiteBricks start() {
        end();
        // On the first start no emulator exists yet, so there are no stores to delete.
        String[] names = MIDletBridge.getMicroEmulator() == null ? null : RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            try {
                RecordStore.deleteRecordStore(names[i]);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return restart();
    }

    /** Ends the running MIDlet, if any, as the phone does when it is closed. */
    static void end() {
        // Only a running HittiteBricks is ended, never the emulator's launcher.
        if (MIDletBridge.getMIDletAccess() != null && MIDletBridge.getMIDletAccess().midlet instanceof HittiteBricks) {
            MIDletBridge.getMIDletAccess().midlet.notifyDestroyed();
            settle();
        }
    }

    /** Starts HittiteBricks on a 240x320 device on the record stores there are, and returns it once its opening screen shows. */
    static HittiteBricks restart() {
        // as Headless.main does, but on the record stores of the MIDlet before, as a phone keeps them
        RecordStoreManager stores = MIDletBridge.getMicroEmulator() == null ? null : MIDletBridge.getRecordStoreManager();
        // The emulator is read from a fresh Headless so its parameters can be set here rather than
        // from a command line.
        Common emulator = (Common) field(new Headless(), "emulator");
        emulator.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--usesystemclassloader", "--resizableDevice", "240", "320", "HittiteBricks")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        if (stores != null) {
            emulator.setRecordStoreManager(stores);
        }
        emulator.initMIDlet(true);
        HittiteBricks midlet = (HittiteBricks) MIDletBridge.getMIDletAccess().midlet;
        // MenuCanvas2 is the opening screen, so the MIDlet is ready for keys once it shows.
        waitFor(MenuCanvas2.class);
        return midlet;
    }

    /** Opening screen with the music off, to the main menu. */
    static HittiteBricks toMenu() {
        HittiteBricks midlet = start();
        key(POUND);
        waitFor(MainMenuCanvas.class);
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void key(int code) {
        DisplayAccess display = display();
        display.keyPressed(code);
        // Each key is pressed and released, then given time to take effect.
        display.keyReleased(code);
        settle();
    }

    static void tap(int x, int y) {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        settle();
    }

    /** Waits for the paints and screen changes a key started. */
    static void settle() {
        // 150 ms lets other threads change the screen; serviceRepaints then finishes the pending
        // paints.
        sleep(150);
        display().serviceRepaints();
    }

    static Displayable waitFor(Class<?> screen) {
        // Waits up to 100 x 50 ms, five seconds, before it fails.
        for (int i = 0; i < 100 && !screen.isInstance(current()); i++) {
            sleep(50);
        }
        if (!screen.isInstance(current())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", shown: " + current());
        }
        settle();
        return current();
    }

    static String record(String store, int id) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            // Record ids start at 1.
            return new String(rs.getRecord(id));
        } finally {
            rs.closeRecordStore();
        }
    }

    static boolean storeExists(String store) {
        String[] names = RecordStore.listRecordStores();
        return names != null && java.util.Arrays.asList(names).contains(store);
    }

    /** A private field of one of the MIDlet's screens, read as the screen holds it. */
    static Object field(Object screen, String name) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object screen, String name, Object value) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(screen, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a private method of a screen that takes no arguments. */
    static Object call(Object screen, String name) {
        try {
            java.lang.reflect.Method method = screen.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Main menu -> new game -> FIRE: level 1 running. */
    static GameCanvas2 newGame() {
        toMenu();
        key(FIRE);
        waitFor(MenuCanvas4.class);
        key(FIRE);
        return (GameCanvas2) waitFor(GameCanvas2.class);
    }

    /** True once the MIDlet has ended and the emulator shows its launcher. */
    static boolean ended(HittiteBricks midlet) {
        // Once a MIDlet ends, the running one is the launcher, so the identity differs.
        return MIDletBridge.getMIDletAccess().midlet != midlet;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
