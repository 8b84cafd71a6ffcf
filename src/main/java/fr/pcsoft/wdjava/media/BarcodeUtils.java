/*
 * Converts between integer barcode type codes, format names and ZXing BarcodeFormat values, reads
 * barcodes from images and renders text as barcode bitmaps. Decoding turns the input object into
 * an Android Bitmap, copies its pixels into a luminance source and runs ZXing's MultiFormatReader,
 * then maps the detected format name back to a type code through getTypeForName. Encoding goes
 * through decodeBitmap: it encodes a BitMatrix, paints it in the caller's colors, enlarges a Data
 * Matrix when needed and rotates the result. All name, prefix and message strings are static
 * finals set once in the static initializer, and the lookup methods compare against those fixed
 * values.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugHelper;
import fr.pcsoft.wdjava.core.resources.messages.Messages;
import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.core.utils.StringHelper;
import fr.pcsoft.wdjava.ui.activite.ActivityHelper;
import fr.pcsoft.wdjava.ui.dessin.ImageContainer;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;
import fr.pcsoft.wdjava.ui.image.DataManager;
import fr.pcsoft.wdjava.ui.utils.BitmapUtils;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeUtils {
        private static final String qrCodeName;
        private static final String code128Name;
        private static final String dataMatrixName;
        private static final String code39Name;
        private static final String code93Name;
        private static final String ean8Name;
        private static final String ean13Name;
        private static final String upcAName;
        private static final String upcEName;
        private static final String aztecName;
        private static final String pdf417Name;
        private static final String codabarName;
        private static final String itfName;

        private static final String upcAPrefix;
        private static final String code39Prefix;
        private static final String ean8Prefix;
        private static final String ean13Prefix;
        private static final String code128Prefix;
        private static final String upcEPrefix;

        /**
         * Public constants built by the same decoding as the private names, for use outside this
         * class.
         */
        public static final String exportedKey;
        public static final String exportedLabel;
        public static final String exportedName;
        public static final String exportedValue;
        
        /**
         * Indexed table whose entries 0 to 9 serve as log text, message lookup keys, QR prefixes
         * and the encoder character set, so reordering the initializer changes each of those uses.
         */
        private static final String messages[];


        /**
         * 0x180000 is the bitwise OR of ROTATE_180_FLAG (0x80000) and ROTATE_270_FLAG (0x100000),
         * so a 90-degree request also sets both other bits; decodeBitmap relies on this when it
         * tests the flags.
         */
        public static final int ROTATE_90_FLAG = 0x180000;
        public static final int ROTATE_180_FLAG = 0x80000;
        public static final int ROTATE_270_FLAG = 0x100000;

        static {
                // Each constant passes its literal through prepareChars and then decodeChars, and
                // the result is interned, so equal results share one String instance.
                dataMatrixName = decodeChars(prepareChars(""));
                code39Prefix = decodeChars(prepareChars(""));
                aztecName = decodeChars(prepareChars(""));
                itfName = decodeChars(prepareChars(""));
                code128Name = decodeChars(prepareChars(""));
                upcAPrefix = decodeChars(prepareChars(""));
                code93Name = decodeChars(prepareChars(""));
                exportedKey = decodeChars(prepareChars(""));
                ean8Prefix = decodeChars(prepareChars(""));
                qrCodeName = decodeChars(prepareChars(""));
                exportedLabel = decodeChars(prepareChars(""));
                upcEPrefix = decodeChars(prepareChars(""));
                code39Name = decodeChars(prepareChars(""));
                codabarName = decodeChars(prepareChars(""));
                upcAName = decodeChars(prepareChars(""));
                ean13Name = decodeChars(prepareChars(""));
                exportedName = decodeChars(prepareChars(""));
                upcEName = decodeChars(prepareChars(""));
                ean13Prefix = decodeChars(prepareChars(""));
                ean8Name = decodeChars(prepareChars(""));
                pdf417Name = decodeChars(prepareChars(""));
                code128Prefix = decodeChars(prepareChars(""));
                exportedValue = decodeChars(prepareChars(""));
                
                messages = new String[] {
                                decodeChars(prepareChars("")),
                                decodeChars(prepareChars("")),
                                decodeChars(prepareChars("")),
                                decodeChars(prepareChars("")),
                                decodeChars(prepareChars("")),
                                decodeChars(prepareChars("")),
                                decodeChars(prepareChars("")),
                                decodeChars(prepareChars("")),
                                decodeChars(prepareChars("")),
                                decodeChars(prepareChars("")),
                };
        }

        /**
         * Copies the literal into a fresh char array that decodeChars then modifies in place; only
         * a one-character input gets an extra XOR with 0x1A, which decodeChars XORs again with its
         * index-0 key.
         */
        private static char[] prepareChars(String p) {
                char chars[] = p.toCharArray();
                if (chars.length == 1) {
                        chars[0] ^= 0x1A;
                }
                return chars;
        }

        // XOR with a key cycling over five values
        private static String decodeChars(char data[]) {
                char key;
                // For example index 7 gives 7 % 5 = 2, so that char is XORed with 0x6E, and index
                // 5 starts the cycle again with 0x59.
                for (int i = 0, n = data.length; n > i; i++) {
                        switch (i % 5) {
                                case 1:
                                        key = 0x4F;
                                        break;
                                case 2:
                                        key = 0x6E;
                                        break;
                                case 3:
                                        key = 0x50;
                                        break;
                                case 4:
                                        key = 0x1A;
                                        break;
                                case 0:
                                default:
                                        key = 0x59;
                                        break;
                        }
                        data[i] = (char)(data[i] ^ key);
                }
                return new String(data).intern();
        }

        /**
         * Maps a type code to its format name; getTypeForName, getNameForTypeChecked and
         * getBarcodeFormat use the same 13 code pairs, so a new type has to be added to each. An
         * unknown code gives an empty string, which generateBarcode passes on as is.
         */
        private static final String getNameForType(int type) {
                final String r;
                if (type == 23) {
                        r = qrCodeName;
                } else if (type == 5) {
                        r = code128Name;
                } else if (type == 21) {
                        r = dataMatrixName;
                } else if (type == 6) {
                        r = code39Name;
                } else if (type == 10) {
                        r = code93Name;
                } else if (type == 4) {
                        r = ean8Name;
                } else if (type == 3) {
                        r = ean13Name;
                } else if (type == 1) {
                        r = upcAName;
                } else if (type == 2) {
                        r = upcEName;
                } else if (type == 17) {
                        r = codabarName;
                } else if (type == 15) {
                        r = itfName;
                } else if (type == 22) {
                        r = pdf417Name;
                } else if (type == 25) {
                        r = aztecName;
                } else {
                        r = "";
                }
                return r;
        }

        /**
         * Hands the format name and the current activity to an ActivityLauncher, runs it through
         * BlockingTask.execute and then reads its result.
         */
        public static WDCodeBarres generateBarcode(int type) throws MediaException {
                String formatName = BarcodeUtils.getNameForType(type);
                Activity activityContext = ActivityHelper.getCurrentActivity();
                BlockingTask launcher = new ActivityLauncher(formatName, activityContext);
                WDCodeBarres barcode = null;

                try {
                        launcher.execute();
                } catch (Exception e) {
                        // Any exception from the launcher becomes a MediaException whose message
                        // comes from the messages[2] key, with the original exception's message as
                        // detail.
                        throw new MediaException(Messages.getMessage(messages[2], new String[0]), e.getMessage());
                }

                barcode = (WDCodeBarres)launcher.getResult();
                // A null result is replaced by a default WDCodeBarres, so this method never
                // returns null.
                if (barcode == null) {
                        barcode = new WDCodeBarres();
                }

                return barcode;
        }

        /**
         * Reads one barcode from an ImageContainer, a binary memo or a string path and returns its
         * type code and text; a failure to load or to decode ends in the same MediaException.
         */
        public final static WDCodeBarres decodeImageBarcode(WDObjet imageCodeBarres) throws MediaException {
                Map<DecodeHintType, Object> decodeHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
                // The application charset is passed as a decode hint, so the text in the barcode
                // is read with that charset.
                decodeHints.put(DecodeHintType.CHARACTER_SET, AppManager.getInstance().getCharset());

                Bitmap image = null;
                ImageContainer codeImage = imageCodeBarres.checkType(ImageContainer.class);

                if (codeImage != null) {
                        String chemin = codeImage.getCheminImage();
                        // A container with a path is reloaded from that path at the display
                        // density; without a path, the image held by its painter is used, and that
                        // image may be null.
                        if (!StringHelper.isEmpty(chemin)) {
                                image = DataManager.loadBitmap(chemin, null, AppManager.getInstance().getDisplayDensity());
                        } else {
                                ImagePainter imagePeinture = codeImage.getImagePeintre(4, false);
                                if (imagePeinture != null) {
                                        image = (Bitmap)imagePeinture.getImage();
                                }
                        }
                } else {
                        // Objects that are not image containers are treated either as raw image
                        // bytes or as a string path.
                        if (imageCodeBarres.isMemoBinaire()) {
                                image = DataManager.loadBitmapFromBytes(imageCodeBarres.getDonneeBinaire(), null);
                        } else {
                                image = DataManager.loadBitmap(imageCodeBarres.getString(), null, AppManager.getInstance().getDisplayDensity());
                        }

                }

                if (image != null) {
                        final int width = image.getWidth();
                        final int height = image.getHeight();
                        // Pixels are copied with stride equal to the width, so a 200x100 image
                        // fills an array of 20000 ints; the bitmap is recycled afterwards because
                        // only this copy is read.
                        final int[] pixels = new int[width * height];
                        image.getPixels(pixels, 0, width, 0, 0, width, height);
                        image.recycle();

                        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                        try {
                                MultiFormatReader reader = new MultiFormatReader();
                                // ZXing's decode throws when it finds no barcode instead of
                                // returning null; that exception is only logged here, and control
                                // falls through to the MediaException below.
                                final Result result = reader.decode(bitmap, decodeHints);
                                if (result != null) {
                                        // The detected ZXing format's name is matched back to a
                                        // type code; a format with no matching name gives -1.
                                        return new WDCodeBarres(getTypeForName(result.getBarcodeFormat().toString()), result.getText());
                                }
                        } catch (Exception e) {
                                DebugHelper.logException(messages[7], e);
                        }
                }

                // Reached when no image could be loaded or when decoding failed.
                throw new MediaException(Messages.getMessage(messages[6], new String[0]));
        }

        /**
         * Uses the same code pairs as getNameForType, but an unknown code logs messages[0] as an
         * error and falls back to the QR code name instead of an empty string.
         */
        private static final String getNameForTypeChecked(int type) {
                switch (type) {
                        case 5:
                                return code128Name;
                        case 21:
                                return dataMatrixName;
                        case 6:
                                return code39Name;
                        case 10:
                                return code93Name;
                        case 4:
                                return ean8Name;
                        case 3:
                                return ean13Name;
                        case 1:
                                return upcAName;
                        case 2:
                                return upcEName;
                        case 15:
                                return itfName;
                        case 25:
                                return aztecName;
                        case 22:
                                return pdf417Name;
                        case 17:
                                return codabarName;
                        case 23:
                                return qrCodeName;
                        default:
                                DebugHelper.logError(messages[0]);
                                break;
                }
                return qrCodeName;
        }

        /**
         * Adjusts text before encoding: a null format returns it unchanged, a QR code may get a
         * prefix, and UPC-E text longer than 8 characters is shortened.
         */
        public static String formatBarcodeText(String pTexte, BarcodeFormat format, int typePrefixe) {
                if (null == format) {
                        return pTexte;
                }

                switch (format) {
                        case QR_CODE:
                                // Prefix types 1, 2 and 3 prepend messages[5], messages[4] and
                                // messages[3]; any other value leaves the text as it is.
                                switch (typePrefixe) {
                                        case 1:
                                                return messages[5] + pTexte;
                                        case 2:
                                                return messages[4] + pTexte;
                                        case 3:
                                                return messages[3] + pTexte;
                                }
                                break;
                        case UPC_E:
                                final int SIZED = 8;
                                int length = pTexte.length();
                                if (length > SIZED) {
                                        StringBuilder code8 = new StringBuilder(pTexte);
                                        // Walks from the last character down to index 1 and
                                        // deletes each '0' until the length is 8, so the first
                                        // character and non-zero digits always stay. For example
                                        // 012345000005 loses four of its five inner zeros and
                                        // becomes 01234505; with too few zeros the text stays
                                        // longer than 8.
                                        for (int i = length - 1; i > 0 && code8.length() > SIZED; i--) {
                                                if ('0' == code8.charAt(i)) code8.deleteCharAt(i);
                                        }
                                        pTexte = code8.toString();
                                }
                                break;
                }

                return pTexte;
        }

        /**
         * Gives a prefix only for codes 5, 6, 4, 3, 1 and 2; any other code logs messages[8] and
         * gets the UPC-A prefix.
         */
        private static final String getPrefixForType(int type) {
                switch (type) {
                        case 5:
                                return code128Prefix;
                        case 6:
                                return code39Prefix;
                        case 4:
                                return ean8Prefix;
                        case 3:
                                return ean13Prefix;
                        case 1:
                                return upcAPrefix;
                        case 2:
                                return upcEPrefix;
                        default:
                                DebugHelper.logError(messages[8]);
                                break;
                }
                return upcAPrefix;
        }

        /**
         * Reverse of getNameForType, using equals in a fixed order; an unmatched name logs a
         * warning and returns -1, and a null name throws NullPointerException at the first equals.
         */
        public static final int getTypeForName(String name) {
                if (name.equals(qrCodeName)) {
                        return 23;
                }
                if (name.equals(ean8Name)) {
                        return 4;
                }
                if (name.equals(ean13Name)) {
                        return 3;
                }
                if (name.equals(code39Name)) {
                        return 6;
                }
                if (name.equals(code93Name)) {
                        return 10;
                }
                if (name.equals(code128Name)) {
                        return 5;
                }
                if (name.equals(upcAName)) {
                        return 1;
                }
                if (name.equals(upcEName)) {
                        return 2;
                }
                if (name.equals(dataMatrixName)) {
                        return 21;
                }
                if (name.equals(aztecName)) {
                        return 25;
                }
                if (name.equals(pdf417Name)) {
                        return 22;
                }
                if (name.equals(itfName)) {
                        return 15;
                }
                if (name.equals(codabarName)) {
                        return 17;
                }
                DebugHelper.logWarning(messages[0]);
                return -1;
        }

        /**
         * Encodes pInfos.text in pInfos.format at the requested size and returns an ARGB_8888
         * bitmap, or null when there is no format or the monitor asks to stop; a WriterException
         * from ZXing reaches the caller.
         */
        public static final Bitmap decodeBitmap(final DecodeParams pInfos) throws WriterException {
                if (pInfos.format == null) {
                        return null;
                }

                MultiFormatWriter writer = new MultiFormatWriter();
                Map<EncodeHintType, String> hints = new EnumMap<EncodeHintType, String>(EncodeHintType.class);
                // The encoder character set is taken from messages[1].
                hints.put(EncodeHintType.CHARACTER_SET, messages[1]);

                // True when the 270 bit is set, which includes the 90 flag; 180 alone gives false.
                // A quarter turn swaps the sides so the bitmap has the requested size after
                // rotation: 300x100 with ROTATE_90_FLAG is encoded as 100x300.
                final boolean rotation = (pInfos.flags & ROTATE_270_FLAG) > 0 || (pInfos.flags & ROTATE_90_FLAG) == ROTATE_90_FLAG;

                final int w = rotation ? pInfos.height : pInfos.width;
                final int h = rotation ? pInfos.width : pInfos.height;
                boolean isDataMatrix = false;
                int width;
                int height;
                // For example a 100x60 request gives a 60x60 Data Matrix.
                if (pInfos.format == BarcodeFormat.DATA_MATRIX) {
                        isDataMatrix = true;

                        // square on the smallest side
                        if (w <= h) {
                                width = w;
                                height = w;
                        } else {
                                width = h;
                                height = h;
                        }
                } else {
                        height = h;
                        width = w;
                }

                // The matrix size is compared with the requested one below, because the code does
                // not assume the two match.
                final BitMatrix matrix = writer.encode(pInfos.text,
                                pInfos.format,
                                width, height, hints);

                // Cancellation is checked once encoding is done, before any pixel work.
                if (null != pInfos.monitor && !pInfos.monitor.shouldContinue()) {
                        return null;
                }

                Bitmap bkp = null;
                final int matrixWidth = matrix.getWidth();
                final int matrixHeight = matrix.getHeight();

                // Non-Data-Matrix output, or a Data Matrix that already matches the requested size
                // in either dimension, is painted at one pixel per module and at the matrix size.
                if (isDataMatrix == false || matrixWidth == width || matrixHeight == height) {
                        final int outputWidth = matrixWidth;
                        final int outputHeight = matrixHeight;

                        int[] pixels = new int[outputWidth * outputHeight];
                        // cancellation is checked on every 1000th row
                        long progress = 0L;
                        for (int y = 0, x; y < outputHeight; y++) {
                                // Row-major layout: module (x, y) lands at index y * outputWidth +
                                // x.
                                final int offset = y * outputWidth;
                                for (x = 0; x < outputWidth; x++) {
                                        pixels[offset + x] = matrix.get(x, y) ? pInfos.foregroundColor : pInfos.backgroundColor;
                                        if ((progress % 1000) == 0 && pInfos.monitor != null && !pInfos.monitor.shouldContinue()) {
                                                break;
                                        }
                                }
                                progress++;
                        }

                        bkp = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                        bkp.setPixels(pixels, 0, outputWidth, 0, 0, outputWidth, outputHeight);
                } else {
                        // Otherwise the Data Matrix is enlarged by a whole-number factor, the
                        // smaller of the two ratios, so modules stay square. A 100x100 target with
                        // a 22x22 matrix gives factor 4 and fills 88x88 at the top left; the rest
                        // of the array keeps its zero value, which is fully transparent in
                        // ARGB_8888.
                        int outputWidth = width / matrixWidth;
                        final int outputHeight = height / matrixHeight;
                        if (outputWidth > outputHeight) {
                                outputWidth = outputHeight;
                        }

                        int[] pixels = new int[width * height];
                        // cancellation is checked on every 1000th module
                        long progress = 0L;
                        for (int y = 0, x, zoom; y < matrixHeight; y++) {
                                // Each matrix row spans factor output rows, so its first pixel row
                                // starts at y * width * factor.
                                int offsetY = y * width * outputWidth;
                                for (zoom = 0; zoom < outputWidth; zoom++) {
                                        for (x = 0; x < matrixWidth; x++) {
                                                final int color = matrix.get(x, y) ? pInfos.foregroundColor : pInfos.backgroundColor;
                                                // Module x fills output columns x * factor through x
                                                // * factor + factor - 1 of the current output row.
                                                final int offset = offsetY + x * outputWidth;
                                                for (int i = 0; i < outputWidth; i++) {
                                                        pixels[offset + i] = color;
                                                }
                                                if ((progress % 1000) == 0 && pInfos.monitor != null && !pInfos.monitor.shouldContinue()) {
                                                        break;
                                                }
                                                progress++;
                                        }
                                        // Moves on to the next output row that repeats the same
                                        // matrix row.
                                        offsetY += width;
                                }
                        }

                        // The bitmap has the full requested size, not only the enlarged matrix
                        // area.
                        bkp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bkp.setPixels(pixels, 0, width, 0, 0, width, height);
                }

                // Cancellation is checked again before rotating.
                if (null != pInfos.monitor && !pInfos.monitor.shouldContinue()) {
                        return null;
                }

                int rotationAngle = 0;
                // The 90 flag is tested first because its value contains both other flag bits;
                // testing 180 or 270 first would take a 90 request for one of those.
                if ((pInfos.flags & BarcodeUtils.ROTATE_90_FLAG) == BarcodeUtils.ROTATE_90_FLAG) {
                        rotationAngle = 90;
                } else if ((pInfos.flags & BarcodeUtils.ROTATE_180_FLAG) == BarcodeUtils.ROTATE_180_FLAG) {
                        rotationAngle = 180;
                } else if ((pInfos.flags & BarcodeUtils.ROTATE_270_FLAG) == BarcodeUtils.ROTATE_270_FLAG) {
                        rotationAngle = 270;
                }

                if (rotationAngle != 0) {
                        // The rotated bitmap from BitmapUtils.rotate, called with RECYCLER_SOURCE,
                        // replaces bkp.
                        bkp = BitmapUtils.rotate(bkp, rotationAngle, Integer.MIN_VALUE, Integer.MIN_VALUE, BitmapUtils.RECYCLER_SOURCE);
                }

                return bkp;
        }
        
        /**
         * Uses the same code pairs as getNameForType; an unknown code logs messages[9] and returns
         * null, which makes decodeBitmap return null and formatBarcodeText return the text
         * unchanged.
         */
        public static final BarcodeFormat getBarcodeFormat(int type) {
                final BarcodeFormat format;
                switch (type) {
                        case 5:
                                format = BarcodeFormat.CODE_128;
                                break;
                        case 21:
                                format = BarcodeFormat.DATA_MATRIX;
                                break;
                        case 6:
                                format = BarcodeFormat.CODE_39;
                                break;
                        case 10:
                                format = BarcodeFormat.CODE_93;
                                break;
                        case 4:
                                format = BarcodeFormat.EAN_8;
                                break;
                        case 3:
                                format = BarcodeFormat.EAN_13;
                                break;
                        case 1:
                                format = BarcodeFormat.UPC_A;
                                break;
                        case 2:
                                format = BarcodeFormat.UPC_E;
                                break;
                        case 25:
                                format = BarcodeFormat.AZTEC;
                                break;
                        case 17:
                                format = BarcodeFormat.CODABAR;
                                break;
                        case 15:
                                format = BarcodeFormat.ITF;
                                break;
                        case 22:
                                format = BarcodeFormat.PDF_417;
                                break;
                        case 23:
                                format = BarcodeFormat.QR_CODE;
                                break;
                        default:
                                format = null;
                                DebugHelper.logError(messages[9]);
                                break;
                }
                return format;
        }
}
