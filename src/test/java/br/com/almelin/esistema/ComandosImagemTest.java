/*
 * Tests the image commands and the separate converter programs by painting images in the solid
 * colour COR, writing them as BMP, JPEG or PNG or building a 32-bit BMP byte by byte, running the
 * program, then checking each output's format from its first bytes, its size and, where it
 * matters, its colour within a JPEG tolerance. The tests pin target sizes: 3:4 photos at 108x144
 * or 159x212 cut from the centre, a fixed 300x418, and a minimum of 354x472.
 */
package br.com.almelin.esistema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ComandosImagemTest extends BaseTeste {

    /**
     * Red and blue differ here by far more than the tolerance, so a swapped channel order would
     * fail mesmaCor.
     */
    private static final int COR = 0x336699;

    /** Uma imagem de 24 bits da cor COR. */
    private static BufferedImage pintar(int largura, int altura) {
        BufferedImage imagem = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagem.createGraphics();
        g.setColor(new Color(COR));
        g.fillRect(0, 0, largura, altura);
        g.dispose();
        return imagem;
    }

    private static void gravar(BufferedImage imagem, String nome, String formato) throws Exception {
        File arquivo = new File(nome);
        arquivo.getAbsoluteFile().getParentFile().mkdirs();
        // ImageIO.write returns false when no writer accepts the image and format, which would
        // otherwise pass silently.
        assertTrue(ImageIO.write(imagem, formato, arquivo));
    }

    private static void imagem(String nome, int largura, int altura, String formato) throws Exception {
        gravar(pintar(largura, altura), nome, formato);
    }

    /** Um BMP de 32 bits por pixel da cor COR, que o gravador do ImageIO não faz. */
    private static void bmp32(String nome) throws Exception {
        // 8x6 pixels at 4 bytes each give 192 pixel bytes after the 54-byte header, 246 in all.
        int largura = 8, altura = 6, tamanho = largura * altura * 4;
        ByteBuffer bmp = ByteBuffer.allocate(54 + tamanho).order(ByteOrder.LITTLE_ENDIAN);
        // File header (BM, total size, reserved, pixel offset 54), then the 40-byte info header:
        // width, positive height so rows run bottom-up, 1 plane, 32 bits, no compression, pixel
        // data size, horizontal and vertical resolution in pixels per metre, and zero palette
        // counts.
        bmp.put((byte) 'B').put((byte) 'M').putInt(54 + tamanho).putInt(0).putInt(54)
                .putInt(40).putInt(largura).putInt(altura).putShort((short) 1).putShort((short) 32)
                .putInt(0).putInt(tamanho).putInt(2835).putInt(2835).putInt(0).putInt(0);
        while (bmp.hasRemaining()) {
            // Written little-endian, each int lands as blue, green, red, then an opaque alpha
            // byte.
            bmp.putInt(0xFF000000 | COR);
        }
        // Creates the parent folders before the bytes replace the empty file.
        escrever(nome, "");
        Files.write(new File(nome).toPath(), bmp.array());
    }

    /** Confere o formato pelo início do arquivo e o tamanho, e devolve a imagem. */
    private static BufferedImage conferir(String nome, String formato, int largura, int altura) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(nome).toPath());
        // BMP starts with BM and JPEG with bytes FF D8; anything else reads as ?, and the file
        // name is the failure message.
        assertEquals(formato, bytes[0] == 'B' && bytes[1] == 'M' ? "bmp" : (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8 ? "jpg" : "?", nome);
        BufferedImage imagem = ImageIO.read(new File(nome));
        assertEquals(largura + "x" + altura, imagem.getWidth() + "x" + imagem.getHeight(), nome);
        return imagem;
    }

    private static void mesmaCor(int esperada, int rgb) {
        for (int deslocamento = 0; deslocamento < 24; deslocamento += 8) {
            // Each channel is shifted down and masked; a gap of up to 8 tolerates JPEG loss.
            int diferenca = ((esperada >> deslocamento) & 0xFF) - ((rgb >> deslocamento) & 0xFF);
            assertTrue(Math.abs(diferenca) <= 8, Integer.toHexString(rgb));
        }
    }

    /** O BMP de 32 bits foi regravado em 24 bits e saiu como JPEG da mesma cor. */
    private static void convertido32(String origem, String destino) throws Exception {
        // Offset 28 is the low byte of the bits-per-pixel field, so the source BMP must have been
        // rewritten in place as 24 bits.
        assertEquals(24, Files.readAllBytes(new File(origem).toPath())[28]);
        // Samples the centre pixel (4, 3) of the 8x6 converted image.
        mesmaCor(COR, conferir(destino, "jpg", 8, 6).getRGB(4, 3));
    }

    @Test
    void bmptojpegConverteFotosBibliotecaELogos() throws Exception {
        // The config names source and destination in lowercase while the files sit under ESCOLA
        // and SAIDA, so the command is expected to find them whatever their case.
        escrever("BmpJpeg.txt", "escola/FOTOS/\r\nsaida/FOTOS/\r\n");
        imagem("ESCOLA/FOTOS/a.bmp", 40, 30, "bmp");
        imagem("ESCOLA/BIBLIOTECA/b.BMP", 20, 10, "bmp");
        // Of the two logos, 01 must be converted into the destination's parent folder and 10 must
        // not.
        imagem("ESCOLA/logo_da_escola01.bmp", 30, 30, "bmp");
        imagem("ESCOLA/logo_da_escola10.bmp", 30, 30, "bmp");
        // The test creates the destination folders before running the command.
        new File("SAIDA/FOTOS").mkdirs();
        new File("SAIDA/BIBLIOTECA").mkdirs();
        esistema("bmptojpeg");
        conferir("SAIDA/FOTOS/a.jpg", "jpg", 40, 30);
        conferir("SAIDA/BIBLIOTECA/b.jpg", "jpg", 20, 10);
        conferir("SAIDA/logo_da_escola01.jpg", "jpg", 30, 30);
        assertFalse(new File("SAIDA/logo_da_escola10.jpg").exists());
    }

    @Test
    void bmptojpegRegravaOsBmpDe32Bits() throws Exception {
        escrever("BmpJpeg.txt", "ESCOLA/FOTOS/\r\nSAIDA/FOTOS/\r\n");
        bmp32("ESCOLA/FOTOS/c.bmp");
        bmp32("ESCOLA/logo_da_escola02.bmp");
        new File("SAIDA/FOTOS").mkdirs();
        esistema("bmptojpeg");
        convertido32("ESCOLA/FOTOS/c.bmp", "SAIDA/FOTOS/c.jpg");
        convertido32("ESCOLA/logo_da_escola02.bmp", "SAIDA/logo_da_escola02.jpg");
    }

    @Test
    void jpegtobmpTiraProfDoNomeEApagaOOriginal() throws Exception {
        escrever("JpegBmp.txt", "JPEG/\r\nBMP/\r\n");
        // PROF is dropped from the output name, so PROF12.jpg becomes BMP/12.bmp, and the JPEG is
        // deleted.
        imagem("JPEG/PROF12.jpg", 40, 30, "jpg");
        new File("BMP").mkdirs();
        esistema("jpegtobmp");
        conferir("BMP/12.bmp", "bmp", 40, 30);
        assertFalse(new File("JPEG/PROF12.jpg").exists());
    }

    @Test
    void jpegtobmp3x4Gera108x144EPulaAImagemIlegivel() throws Exception {
        escrever("JpegBmp.txt", "JPEG/\r\nBMP/\r\n");
        // An unreadable file is reported under its .bmp name, left in place, and does not stop the
        // others.
        escrever("JPEG/ruim.jpg", "não é imagem");
        imagem("JPEG/foto.jpg", 300, 400, "jpg");
        // Both 300x400 and the smaller 60x80 must end at 108x144, so images are scaled up as well
        // as down.
        imagem("JPEG/outra.jpg", 60, 80, "jpg");
        new File("BMP").mkdirs();
        String saida = esistema("jpegtobmp3x4");
        assertTrue(saida.contains("Erro ao ler a imagem: ruim.bmp"));
        conferir("BMP/foto.bmp", "bmp", 108, 144);
        conferir("BMP/outra.bmp", "bmp", 108, 144);
        assertFalse(new File("JPEG/foto.jpg").exists());
        assertTrue(new File("JPEG/ruim.jpg").exists());
    }

    @Test
    void bmptojpeg1ConverteUmBmpDe32Bits() throws Exception {
        // The lowercase paths in the config must reach the uppercase UMA/FOTO.BMP.
        escrever("BmpJpeg1.txt", "uma/foto.bmp\r\numa/foto.jpg\r\n");
        bmp32("UMA/FOTO.BMP");
        esistema("bmptojpeg1");
        convertido32("UMA/FOTO.BMP", "UMA/FOTO.JPG");
    }

    @Test
    void jpegtobmp1ConverteUmArquivo() throws Exception {
        escrever("JpegBmp1.txt", "UMA/FOTO.JPG\r\nUMA/FOTO.BMP\r\n");
        imagem("UMA/FOTO.JPG", 40, 30, "jpg");
        esistema("jpegtobmp1");
        conferir("UMA/FOTO.BMP", "bmp", 40, 30);
    }

    /** Uma foto larga, 400x300, de faixas vermelhas nas bordas que o corte 3:4 (225x300, no centro) tira. */
    private static void fotoLarga(String nome) throws Exception {
        // A 225-wide crop centred in 400 starts near x 87 and ends near 312, clear of the red
        // bands at 0 to 79 and 320 to 399.
        BufferedImage imagem = pintar(400, 300);
        Graphics2D g = imagem.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 80, 300);
        g.fillRect(320, 0, 80, 300);
        g.dispose();
        gravar(imagem, nome, "jpg");
    }

    private static void cortada(String nome) throws Exception {
        // 159x212 is 3:4; the leftmost and rightmost columns at row 100 must be COR, which fails
        // if the red edges were kept or the image squeezed.
        BufferedImage imagem = conferir(nome, "bmp", 159, 212);
        mesmaCor(COR, imagem.getRGB(0, 100));
        mesmaCor(COR, imagem.getRGB(158, 100));
    }

    @Test
    void compressorCortaEm3x4NasSubpastas() throws Exception {
        fotoLarga("FOTOS/turma/larga.jpg");
        // A transparent, tall PNG with an uppercase extension must also come out at 159x212.
        gravar(new BufferedImage(300, 600, BufferedImage.TYPE_INT_ARGB), "FOTOS/alta.PNG", "png");
        esistema("compressor", "FOTOS");
        cortada("FOTOS/turma/larga.bmp");
        conferir("FOTOS/alta.bmp", "bmp", 159, 212);
    }

    @Test
    void redimensionarImagens3x4CortaEm3x4() throws Exception {
        // Without a folder argument the command prints its usage.
        assertTrue(esistema("RedimensionarImagens3x4").contains("Uso:"));
        fotoLarga("FOTOS/larga.jpeg");
        esistema("RedimensionarImagens3x4", "FOTOS");
        cortada("FOTOS/larga.bmp");
    }

    @Test
    void imageCompressor3x4CortaAPastaFixa() throws Exception {
        fotoLarga("C:\\SIETEX\\jpeg\\mais/larga.jpg");
        saida(() -> ImageCompressor3x4.main(new String[0]));
        cortada("C:\\SIETEX\\jpeg\\mais/larga.bmp");
    }

    @Test
    void bmpJpegConverteABibliotecaSemRefazer() throws Exception {
        escrever("C:\\Users\\Usuario\\Documents\\NetBeansProjects\\BmpJpeg\\src\\bmpjpeg\\BmpJpeg.txt", "a\nb\n");
        imagem("C:\\sietex\\bitmaps\\Biblioteca/nova.bmp", 40, 30, "bmp");
        imagem("C:\\sietex\\bitmaps\\Biblioteca/velha.bmp", 40, 30, "bmp");
        // An existing JPEG must be left untouched, while nova.bmp, which has none, is converted.
        escrever("C:\\sietex\\bitmaps\\Biblioteca/velha.jpg", "antiga");
        saida(() -> BmpJpeg.main(new String[0]));
        conferir("C:\\sietex\\bitmaps\\Biblioteca/nova.jpg", "jpg", 40, 30);
        assertEquals("antiga", Files.readString(new File("C:\\sietex\\bitmaps\\Biblioteca/velha.jpg").toPath()));
    }

    @Test
    void resizeJpegToBmpNuncaFicaMenorQue354x472() throws Exception {
        imagem("entrada.jpg", 400, 300, "jpg");
        saida(() -> ResizeJpegToBmp.main(new String[0]));
        // 400x300 must give 400x472: the width already exceeds 354 and is kept, the height is
        // raised to 472.
        conferir("saida.bmp", "bmp", 400, 472);
    }

    @Test
    void redimensionarJpegParaBmpGera300x418() throws Exception {
        // A 100x100 source is expected at the fixed 300x418.
        imagem("C:\\SIETEX\\jpeg\\20041281.jpg", 100, 100, "jpg");
        saida(() -> RedimensionarJpegParaBmp.main(new String[0]));
        conferir("C:\\SIETEX\\jpeg\\20041281.bmp", "bmp", 300, 418);
    }
}
