// Backend stand-in for the app's tests and runs (not part of the app): the files it makes by code —
// PNG pictures (banners, cars, goods, logos), the slider-captcha images, and small one-page PDFs.
// Text is never drawn into images, so no font is needed on a headless machine.
package backend;

import javax.imageio.ImageIO;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

final class Media {
    private Media() { }

    static final int BIG_W = 300, BIG_H = 160, PIECE = 50;

    /** A placeholder picture for /files/img/NAME.png: one solid colour per name, sized by the name's prefix. */
    static byte[] picture(String name) {
        int w = 200, h = 200;
        if (name.startsWith("banner") || name.startsWith("sbanner")) { w = 375; h = 170; }
        else if (name.startsWith("car")) { w = 320; h = 200; }
        else if (name.startsWith("month")) { w = 340; h = 200; }
        else if (name.startsWith("brand")) { w = 80; h = 80; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(name.hashCode() * 47, 360) / 360f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return png(img);
    }

    /** Slider captcha: [big PNG with a darkened gap at (gapX, gapY), 50x50 piece PNG]. */
    static byte[][] slider(int gapX, int gapY, long seed) {
        BufferedImage big = new BufferedImage(BIG_W, BIG_H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = big.createGraphics();
        g.setColor(Color.getHSBColor(new Random(seed).nextFloat(), 0.5f, 0.9f));
        g.fillRect(0, 0, BIG_W, BIG_H);
        g.dispose();
        BufferedImage piece = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = piece.createGraphics();
        pg.drawImage(big.getSubimage(gapX, gapY, PIECE, PIECE), 0, 0, null);
        pg.setColor(Color.WHITE);
        pg.setStroke(new BasicStroke(2));
        pg.drawRect(1, 1, PIECE - 2, PIECE - 2);
        pg.dispose();
        Graphics2D bg = big.createGraphics();
        bg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
        bg.setColor(Color.BLACK);
        bg.fillRect(gapX, gapY, PIECE, PIECE);
        bg.setComposite(AlphaComposite.SrcOver);
        bg.setColor(Color.WHITE);
        bg.drawRect(gapX, gapY, PIECE - 1, PIECE - 1);
        bg.dispose();
        return new byte[][]{png(big), png(piece)};
    }

    static String base64(byte[] b) { return Base64.getEncoder().encodeToString(b); }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A valid one-page A4 PDF showing the lines (ASCII; other characters become '?') in Helvetica. */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 18 Tf 60 780 Td (" + esc(title) + ") Tj /F1 11 Tf");
        for (String l : lines) content.append(" 0 -22 Td (").append(esc(l)).append(") Tj");
        content.append(" ET");
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>");
        objs.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') b.append('\\').append(c);
            else b.append(c < 32 || c > 126 ? '?' : c);
        }
        return b.toString();
    }
}
