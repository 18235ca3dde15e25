/*
 * Stand-in for the app's web service (which can't be had): makes the files the stone rows point at, served by
 * the stand-in under files/: the stone images (one plain PNG per stone), the 360 video page (HTML), the
 * certificate (a one-page PDF with the stone's grading, PDFBox), and the share pages (images, details).
 */
package standin;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

class Media {
    private static final String[][] DETAILS = {
            {"Stone No", "STNO"}, {"Shape", "Shape"}, {"Carat", "Carat"}, {"Colour", "Color"},
            {"Colour description", "COLOR_DESC"}, {"Clarity", "Clarity"}, {"Cut", "CUT"}, {"Polish", "FINISH"},
            {"Symmetry", "SYM"}, {"Fluorescence", "FLURO"}, {"Lab", "Cert"}, {"Report No", "CERT_NO"},
            {"Measurements", "Measure"}, {"Depth %", "Depth_per"}, {"Table %", "Table_per"},
            {"Crown height %", "CrownHeight"}, {"Pavilion depth %", "PavHeight"}, {"Crown angle", "CR_A"},
            {"Pavilion angle", "PAV_A"}, {"Girdle", "Girdle"}, {"Girdle %", "Girdle_per"}, {"Culet", "Culet"},
            {"L/W ratio", "L_W_RATIO"}, {"Star %", "STAR_PER"}, {"Lower half %", "LOWER_HALF_PER"},
            {"Key to symbols", "KEY_SYMBOLS"}, {"Comments", "COMMENTS"}, {"Rap $/ct", "RAP"}, {"Disc %", "DISC"},
            {"$/ct", "RATE"}, {"Amount $", "AMT"}, {"Location", "LOCATION"}, {"Country", "COUNTRY"},
    };

    /** A 480 x 480 PNG placeholder for every view of the stone: a solid disc in the stone's colour. */
    static byte[] image(JSONObject stone) throws IOException {
        int size = 480;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(245, 245, 248));
        g.fillRect(0, 0, size, size);
        g.setColor(colour(stone));
        g.fillOval(70, 70, 340, 340);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static Color colour(JSONObject stone) {
        String fancy = stone.optString("F_COLOR");
        if (fancy.contains("YELLOW")) {
            return new Color(240, 200, 40);
        } else if (fancy.contains("PINK")) {
            return new Color(240, 140, 180);
        } else if (fancy.contains("BLUE")) {
            return new Color(110, 160, 240);
        }
        return new Color(180, 200, 225);
    }

    /** The 360 view page: the stone's image. */
    static byte[] video(JSONObject stone, String base) {
        String stno = stone.optString("STNO");
        String image = stone.optString("IMG_L").isEmpty() ? "" : base + stone.optString("IMG_L");
        return page("360 view - " + stno,
                "<h3>360 view of " + stno + " (" + escape(stone.optString("Shape")) + " "
                        + escape(stone.optString("Carat")) + " ct)</h3>"
                        + (image.isEmpty() ? "" : "<img id=\"stone\" src=\"" + image + "\" alt=\"" + stno + "\">"));
    }

    /** The share page listing the stone's images. */
    static byte[] images(JSONObject stone, String base) {
        StringBuilder body = new StringBuilder("<h3>Images of " + stone.optString("STNO") + "</h3>");
        for (String field : new String[]{"IMG_L", "IMG_HRT", "IMG_ARW", "IMG_ASET"}) {
            if (!stone.optString(field).isEmpty()) {
                body.append("<p><img src=\"").append(base).append(stone.optString(field)).append("\" width=\"240\"></p>");
            }
        }
        return page("Images - " + stone.optString("STNO"), body.toString());
    }

    /** The share page with the stone's details. */
    static byte[] details(JSONObject stone) {
        StringBuilder body = new StringBuilder("<h3>Stone " + stone.optString("STNO") + "</h3><table>");
        for (String[] detail : DETAILS) {
            body.append("<tr><th align=\"left\">").append(detail[0]).append("</th><td>")
                    .append(escape(stone.optString(detail[1]))).append("</td></tr>");
        }
        return page("Details - " + stone.optString("STNO"), body.append("</table>").toString());
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The grading report of the stone as a one-page PDF. */
    static byte[] certificate(JSONObject stone) throws IOException {
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.addRect(30, 30, page.getMediaBox().getWidth() - 60, page.getMediaBox().getHeight() - 60);
                content.stroke();
                float y = page.getMediaBox().getHeight() - 80;
                Exports.text(content, bold, 18, 60, y, stone.optString("Cert") + " DIAMOND GRADING REPORT");
                y -= 22;
                Exports.text(content, font, 11, 60, y, "Report No " + stone.optString("CERT_NO") + "   (stand-in copy)");
                y -= 34;
                for (String[] detail : DETAILS) {
                    if (detail[1].equals("RAP")) {
                        break;
                    }
                    Exports.text(content, bold, 10, 60, y, detail[0]);
                    Exports.text(content, font, 10, 220, y, stone.optString(detail[1]));
                    y -= 18;
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            document.save(bytes);
            return bytes.toByteArray();
        }
    }
}
