package pl.melsatra.swordbonus.license;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class RendererMethodDumperTest {
    @Test
    void printsBothRenderersMethods() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            RendererMethodDumper.dumpRendererMethods();
        } finally {
            System.setOut(out);
        }
        // the host's stand-in renderers declare no methods of their own
        assertEquals("EntityRenderer methods:\nPlayerEntityRenderer methods:\n", printed.toString());
    }
}
