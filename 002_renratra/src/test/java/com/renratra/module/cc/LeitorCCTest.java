/*
 * Feeds LeitorCC a card described by a properties file whose path is given in a system property.
 * It checks the data read from the card and the exception raised when there is no card or no
 * reader. removeCard clears the property after each test.
 */
package com.renratra.module.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading a citizen card through LeitorCC, with the card reader stand-in of stubs/ reading the
 * card from the file the setting cc.standin.card.file names.
 */
public class LeitorCCTest {

  private static final String CARD_SETTING = "cc.standin.card.file";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void removeCard() {
    System.clearProperty(CARD_SETTING);
  }

  @Test
  public void readsNameBirthDateAndPhotoFromTheCard() throws Exception {
    // A 60x80 image filled with RGB (200,40,40) is written as JPEG 2000; assertTrue fails when
    // ImageIO has no jpeg2000 writer, because write then returns false.
    BufferedImage face = new BufferedImage(60, 80, BufferedImage.TYPE_3BYTE_BGR);
    for (int y = 0; y < 80; y++) {
      for (int x = 0; x < 60; x++) {
        face.setRGB(x, y, new Color(200, 40, 40).getRGB());
      }
    }
    assertTrue(ImageIO.write(face, "jpeg2000", tmp.newFile("foto.jp2")));
    File card = tmp.newFile("cartao.properties");
    Files.write(card.toPath(), String.join("\n", "firstname=ANA SOFIA", "name=PEREIRA", "birthDate=01 02 1990",
        "numBI=111222333", "nationality=PORTUGUESA", "picture=foto.jp2", "streettype=AV", "street=DA REPÚBLICA",
        "building=", "door=5", "floor=1", "districtDesc=PORTO", "municipalityDesc=PORTO", "freguesiaDesc=BONFIM",
        "cp4=4000", "cp3=001", "locality=PORTO").getBytes(StandardCharsets.UTF_8));
    System.setProperty(CARD_SETTING, card.getAbsolutePath());

    DadosCCBean dados = LeitorCC.getInstance().readCard(true, true);

    // The expectations show the conversions applied: first name and name are joined in title case,
    // 111222333 is cut to its first 8 digits, 11122233, and district PORTO becomes Porto.
    assertEquals("Ana Sofia Pereira", dados.getName());
    assertEquals("01 02 1990", dados.getBirthDate());
    assertEquals("11122233", dados.getNumBI());
    BufferedImage photo = ImageIO.read(new ByteArrayInputStream(dados.getPicture()));
    assertEquals(60, photo.getWidth());
    assertEquals(80, photo.getHeight());
    Color c = new Color(photo.getRGB(30, 40));
    // The colour check allows for compression loss: red within 29 of 200, green and blue under 80.
    // c.toString() is the failure message.
    assertTrue(c.toString(), Math.abs(c.getRed() - 200) < 30 && c.getGreen() < 80 && c.getBlue() < 80);
    assertTrue(dados.isLeuMorada());
    assertEquals("4000", dados.getCp4());
    assertEquals("Porto", dados.getDistrito());
  }

  @Test
  public void noCardInTheReaderIsCCNoCardException() throws Exception {
    // The setting names a file that does not exist, which is expected to count as a reader with no
    // card and to give an exception with no cause.
    System.setProperty(CARD_SETTING, new File(tmp.getRoot(), "none.properties").getAbsolutePath());
    try {
      LeitorCC.getInstance().readCard();
      fail("no card");
    } catch (CCNoCardException e) {
      assertEquals(null, e.getCause());
    }
  }

  @Test
  public void noReaderIsCCNoCardExceptionSayingSo() throws Exception {
    // The setting is unset here, so no reader is found and the message says so.
    try {
      LeitorCC.getInstance().readCard();
      fail("no reader");
    } catch (CCNoCardException e) {
      assertEquals("Não foi encontrado nenhum leitor de cartões de cidadão.", e.getMessage());
    }
  }
}
