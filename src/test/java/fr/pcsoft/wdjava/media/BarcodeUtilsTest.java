/*
 * Robolectric tests of BarcodeUtils: decoding a QR code from a file path, raw bytes or an image
 * container, encoding text into a bitmap of chosen format, size, colours and rotation, and the
 * format-number and text helpers. Test images come from ZXing's QRCodeWriter, are saved as PNG by
 * ImageIO, then read back. preparer gives AppManager a set-up activity before each test.
 */
package fr.pcsoft.wdjava.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.dessin.ImageContainer;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Lire le code-barres d'une image, dessiner celui d'un texte.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeUtilsTest {
   private Activity activite;

   @Before
   public void preparer() {
      activite = Robolectric.buildActivity(Activity.class).setup().get();
      AppManager.getInstance().init(activite);
   }

   /** PNG d'un QR code du texte, ou d'une image blanche sans code. */
   private static byte[] png(String sTexte) throws Exception {
      // A null text still encodes "x" so the loop below runs unchanged; the null check there then
      // paints every pixel white.
      BitMatrix qr = new QRCodeWriter().encode(sTexte == null ? "x" : sTexte, BarcodeFormat.QR_CODE, 200, 200);
      BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
      for (int i = 0; i < 200 * 200; i++) {
         // Index i maps to column i % 200 and row i / 200, e.g. i = 401 is pixel (1, 2); a set
         // matrix bit gives black 0, anything else white.
         image.setRGB(i % 200, i / 200, sTexte != null && qr.get(i % 200, i / 200) ? 0 : 0xFFFFFF);
      }
      ByteArrayOutputStream sortie = new ByteArrayOutputStream();
      ImageIO.write(image, "png", sortie);
      return sortie.toByteArray();
   }

   @Test
   public void leCodeDUneImageSeLitDepuisUnFichierDesDonneesOuUnChampImage() throws Exception {
      byte[] donnees = png("DIPLOME 2024-0042");
      File fichier = new File(activite.getFilesDir(), "qr.png");
      Files.write(fichier.toPath(), donnees);

      WDCodeBarres lu = BarcodeUtils.decodeImageBarcode(new WDChaine(fichier.getPath()));
      assertEquals("DIPLOME 2024-0042", lu.getContenu());
      assertEquals(-1, lu.getType()); // les noms des formats sont cachés (vides)
      // Reports itself as a binary memo and returns the PNG bytes, so decodeImageBarcode takes its
      // binary branch.
      WDObjet binaire = new WDObjet() {
         @Override
         public boolean isMemoBinaire() {
            return true;
         }

         @Override
         public byte[] getDonneeBinaire() {
            return donnees;
         }
      };
      assertEquals("DIPLOME 2024-0042", BarcodeUtils.decodeImageBarcode(binaire).getString());
      // The container gets only the name "qr.png", not the full path written above, and must still
      // yield the text.
      assertEquals("DIPLOME 2024-0042", BarcodeUtils.decodeImageBarcode(new ImageContainer("qr.png")).getString());

      File blanc = new File(activite.getFilesDir(), "blanc.png");
      Files.write(blanc.toPath(), png(null));
      // A white image holds no code and a missing file cannot be read; both fail with
      // MediaException.
      assertThrows(MediaException.class, () -> BarcodeUtils.decodeImageBarcode(new WDChaine(blanc.getPath())));
      assertThrows(MediaException.class, () -> BarcodeUtils.decodeImageBarcode(new WDChaine("absent.png")));
   }

   @Test
   public void leTexteDonneUneImageDuFormatDeLaTailleEtDesCouleursDemandes() throws Exception {
      // Size is 300 wide by 200 high, in the order the assertions below check.
      DecodeParams params = new DecodeParams("DIPLOME-42", BarcodeUtils.getBarcodeFormat(5), 300, 200);
      // ARGB values: opaque blue for the bars, opaque yellow for the background.
      params.foregroundColor = 0xFF0000FF;
      params.backgroundColor = 0xFFFFFF00;
      Bitmap image = BarcodeUtils.decodeBitmap(params);
      assertEquals(300, image.getWidth());
      assertEquals(200, image.getHeight());
      // Pixel (0, 50) on the left edge is expected to have the background colour.
      assertEquals(0xFFFFFF00, image.getPixel(0, 50));
      // l'image se relit : elle porte le texte
      ImageContainer champ = new ImageContainer(new ImagePainter(image));
      assertEquals("DIPLOME-42", BarcodeUtils.decodeImageBarcode(champ).getContenu());
      // l'image du champ reste intacte : elle se relit
      assertFalse(image.isRecycled());
      assertEquals("DIPLOME-42", BarcodeUtils.decodeImageBarcode(champ).getContenu());

      // tournée de 90, 180 ou 270 degrés : l'image garde la taille demandée
      for (int flag : new int[] {BarcodeUtils.ROTATE_90_FLAG, BarcodeUtils.ROTATE_180_FLAG, BarcodeUtils.ROTATE_270_FLAG}) {
         // flags is replaced, not combined, so each rotation is tried alone; even 90 and 270 keep
         // 300 by 200.
         params.flags = flag;
         image = BarcodeUtils.decodeBitmap(params);
         assertEquals(300, image.getWidth());
         assertEquals(200, image.getHeight());
      }

      // A monitor answering false makes decodeBitmap return null.
      params.monitor = () -> false;
      assertNull(BarcodeUtils.decodeBitmap(params));
   }

   @Test
   public void formatsEtTextes() throws Exception {
      assertEquals(BarcodeFormat.QR_CODE, BarcodeUtils.getBarcodeFormat(23));
      assertEquals(BarcodeFormat.DATA_MATRIX, BarcodeUtils.getBarcodeFormat(21));
      // An unknown format number gives null, and a null format gives no bitmap.
      assertNull(BarcodeUtils.getBarcodeFormat(99));
      assertNull(BarcodeUtils.decodeBitmap(new DecodeParams("abc", null, 10, 10)));
      assertEquals(-1, BarcodeUtils.getTypeForName("QR_CODE"));
      assertEquals("abc", BarcodeUtils.formatBarcodeText("abc", null, 1));
      assertEquals("abc", BarcodeUtils.formatBarcodeText("abc", BarcodeFormat.QR_CODE, 1)); // préfixe caché
      // Exactly eight digits pass through unchanged.
      assertEquals("01234565", BarcodeUtils.formatBarcodeText("01234565", BarcodeFormat.UPC_E, 0));
      // plus de huit chiffres : les zéros sont ôtés depuis la fin jusqu'à huit chiffres
      assertEquals("01230456", BarcodeUtils.formatBarcodeText("0123045600", BarcodeFormat.UPC_E, 0));
   }
}
