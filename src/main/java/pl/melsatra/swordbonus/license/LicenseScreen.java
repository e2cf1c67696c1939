/*
 * Shows a full-screen license prompt: a key text field and an activation button, drawn over a dark
 * overlay inside a framed box with an animated title and a shortened HWID. Clicking the button
 * trims the key, marks the screen as verifying and disables the button, then hands the key to
 * LicenseManager.activateLicense. The result is applied back through
 * class_310.method_1551().execute. statusMessage, statusColor and verifying are the state shared
 * between the click handler, that callback and method_25394, which redraws them on every call.
 */
package pl.melsatra.swordbonus.license;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class LicenseScreen extends class_437 {

    private class_342 keyField;
    private class_4185 activateButton;
    /**
     * An empty statusMessage means no status line is drawn.
     */
    private String statusMessage = "";
    private int statusColor = 0xFFFFFF;
    /**
     * Set while an activation request is in flight. It blocks repeat submissions and shows the
     * spinner.
     */
    private boolean verifying = false;
    /**
     * Counts method_25394 calls, not time, and drives both the title colour and the spinner.
     */
    private int tickCount = 0;

    public LicenseScreen() {
        super(class_2561.method_43470("SwordBonus - Licencja"));
    }

    @Override
    protected void method_25426() {
        // All widgets are placed relative to the centre: the 240-wide key field spans
        // centerX-120..centerX+120, and the 160-wide button sits 30 pixels below it.
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // Pole do wpisania klucza
        keyField = new class_342(this.field_22793, centerX - 120, centerY - 10, 240, 20,
                class_2561.method_43470("Klucz licencji"));
        keyField.method_1880(50);
        keyField.method_47404(class_2561.method_43470("XXXX-XXXX-XXXX-XXXX").method_27692(class_124.field_1063));
        this.method_37063(keyField);

        // Przycisk aktywacji
        activateButton = class_4185.method_46430(class_2561.method_43470("Aktywuj Licencje"), btn -> activateLicense())
                .method_46434(centerX - 80, centerY + 20, 160, 20)
                .method_46431();
        this.method_37063(activateButton);

        // Wczytaj zapisany klucz
        String savedKey = LicenseManager.getConfig().getLicenseKey();
        // Pre-fills a previously stored key. getLicenseKey must return non-null here, since
        // isEmpty is called on it.
        if (!savedKey.isEmpty()) {
            keyField.method_1852(savedKey);
        }

        // Wyswietl bledy z poprzedniej proby
        String savedStatus = LicenseManager.getStatusMessage();
        // Any message LicenseManager kept from an earlier attempt is shown in red as soon as the
        // screen opens.
        if (!savedStatus.isEmpty()) {
            statusMessage = savedStatus;
            statusColor = 0xFF5555;
        }
    }

    private void activateLicense() {
        if (verifying) return;

        // The key is trimmed first, so a whitespace-only entry counts as empty and sends no
        // request.
        String key = keyField.method_1882().trim();
        if (key.isEmpty()) {
            statusMessage = "Wpisz klucz licencji!";
            statusColor = 0xFF5555;
            return;
        }

        verifying = true;
        statusMessage = "Weryfikacja...";
        statusColor = 0xFFFF55;
        // field_22763 on the button stays false until the callback sets it back.
        activateButton.field_22763 = false;

        // thenAccept may run on whichever thread completes the future. The field updates are
        // therefore handed to the client executor, which puts them on the same thread that draws
        // them.
        LicenseManager.activateLicense(key).thenAccept(success -> {
            class_310.method_1551().execute(() -> {
                verifying = false;
                activateButton.field_22763 = true;
                if (success) {
                    statusMessage = "Licencja aktywowana pomyslnie!";
                    statusColor = 0x55FF55;
                    // The close is queued as a separate task rather than called inline, so it runs
                    // after this task has set the success message.
                    class_310.method_1551().execute(this::method_25419);
                } else {
                    // The failure text is read from LicenseManager after activation has finished,
                    // so it reflects this attempt.
                    statusMessage = LicenseManager.getStatusMessage();
                    statusColor = 0xFF5555;
                }
            });
        });
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        tickCount++;
        // Ciemne tlo
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xDD000000);

        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // Animowany kolor tytulu
        int titleColor = 0xFF000000 | ((int)(180 + 75 * Math.sin(tickCount * 0.05)) << 16)
                | ((int)(60 + 30 * Math.sin(tickCount * 0.05 + 2)) << 8)
                | (int)(200 + 55 * Math.sin(tickCount * 0.05 + 4));

        // The 300x140 box spans centerY-70..centerY+70. Filling a rectangle 1 pixel larger first
        // and painting the interior over it leaves a 1-pixel border.
        int boxX = centerX - 150;
        int boxY = centerY - 70;
        int boxW = 300;
        int boxH = 140;

        // Ramka
        context.method_25294(boxX - 1, boxY - 1, boxX + boxW + 1, boxY + boxH + 1, 0xFF7C3AED);
        // Wnetrze
        context.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, 0xFF1A1A2E);

        // Tytul
        context.method_27534(this.field_22793,
                class_2561.method_43470("\u2694 SwordBonus Mod \u2694").method_27692(class_124.field_1067),
                centerX, centerY - 58, titleColor);

        // Opis
        context.method_27534(this.field_22793,
                class_2561.method_43470("Wpisz klucz licencji aby aktywowac mod"),
                centerX, centerY - 40, 0xAAAAAA);

        // HWID
        context.method_27534(this.field_22793,
                class_2561.method_43470("HWID: " + HardwareId.getHwid().substring(0, 16) + "..."),
                centerX, centerY - 28, 0x666666);

        // The superclass draw comes after the background, box and labels, so the registered
        // widgets appear on top of them.
        super.method_25394(context, mouseX, mouseY, delta);

        // Status po renderze przyciskow
        if (!statusMessage.isEmpty()) {
            context.method_27534(this.field_22793,
                    class_2561.method_43470(statusMessage), centerX, centerY + 48, statusColor);
        }

        // Spinner podczas weryfikacji
        if (verifying) {
            // Cycles through 0 to 3 dots, advancing every 10 calls. For example, tickCount 35
            // gives 3 % 4 = 3, shown as "...".
            int dots = (tickCount / 10) % 4;
            String spinner = ".".repeat(dots);
            context.method_27534(this.field_22793,
                    class_2561.method_43470("Łączenie z serwerem" + spinner), centerX, centerY + 60, 0xFFFF55);
        }
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public void method_25419() {
        // Both branches call the superclass method. The only difference is the warning text set
        // beforehand.
        if (LicenseManager.isLicenseActive()) {
            super.method_25419();
        } else {
            // Komunikat o braku licencji, ekran i tak sie zamyka
            statusMessage = "Mod nie bedzie dzialal bez licencji!";
            statusColor = 0xFF5555;
            super.method_25419();
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
