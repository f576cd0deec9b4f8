/*
 * Batch image conversion driven by small text files. Each public method reads a CRLF-separated
 * file of alternating folder and destination lines and keeps only the last pair, upper-cased, in
 * the shared fields diretorio and destino. It then lists the folder and writes each matching image
 * to destino plus a renamed file name. Converter and ConverterLogoEscola turn BMP files into JPEG,
 * first passing 32-bit images through BmpUtil.save and rereading them. ConverterJPEG and
 * Converter3x4 turn JPEG files into BMP, the latter resized to 108x144, and delete each source
 * once its copy has been written.
 */
package br.com.almelin.esistema;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class Converter_Old {

    /**
     * Converter and ConverterLogoEscola rewrite this in place, so after a call it no longer
     * matches the config file.
     */
    private String diretorio;
    /**
     * Joined directly to each file name, so the config line needs a trailing separator: "D:\OUT\"
     * plus "a.jpg" gives "D:\OUT\a.jpg", but "D:\OUT" gives "D:\OUTa.jpg".
     */
    private String destino;

    public void Converter() throws IOException {

        // Tokens are split on CRLF and read two per pass, so with lines "a", "b", "c", "d" the
        // loop ends with diretorio "C" and destino "D"; only the last pair is used.
        Scanner scanner = new Scanner(new FileReader("BmpJpeg.txt")).useDelimiter("\\r\\n");
        while (scanner.hasNext()) {
            diretorio = scanner.next();
            destino = scanner.next();
            diretorio = diretorio.toUpperCase();
            destino = destino.toUpperCase();
        }
        // Two passes, k = 1 and 2: the first scans the configured folder, and the second scans the
        // same path with FOTOS replaced by BIBLIOTECA.
        for (int k = 1; k < 3; k++) {
            if (k == 2) {
                // Matching runs on the upper-cased path, so a config line written with "fotos"
                // still matches, e.g. "C:\ESCOLA\FOTOS\" becomes "C:\ESCOLA\BIBLIOTECA\".
                diretorio = diretorio.replaceAll("FOTOS", "BIBLIOTECA");
                destino = destino.replaceAll("FOTOS", "BIBLIOTECA");
            }
            if (k == 3) {
                diretorio = diretorio.replaceAll("BIBLIOTECA", "IMAGENS");
                destino = destino.replaceAll("BIBLIOTECA", "INFANTIL");
            }
            System.out.println(k);
            System.out.println(diretorio);
            System.out.println(destino);
            File file = new File(diretorio);
            File[] afile = file.listFiles();
            //LOOP recebe o arquivo
            for (int i = 0; i < afile.length; i++) {

                File arquivos = afile[i];
                String sName = arquivos.getName();
                // The folder part is upper-cased, so a lowercase ".bmp" can match only in the file
                // name, anywhere in it; "FOTO.BMP" is skipped.
                if (arquivos.getPath().contains(".bmp")) {
                    //Extenção Jpg no Final
                    sName = sName.replaceAll("bmp", "jpg");
                    System.out.println(sName);
                    try {
                        BufferedImage bufferedImage = ImageIO.read(new File(
                                arquivos.getPath()));
                        // Obter o modelo de cores
                        ColorModel color = bufferedImage.getColorModel();
                        // Verificar a profundidade de cores
                        if (color.getPixelSize() == 32) {
                            // A depth of 32 marks an alpha or padding byte; when BmpUtil.save
                            // returns true, the file is read again so the conversion uses its
                            // current contents.
                            System.out.println("Depth = " + color.getPixelSize());
                            //Ler novamente a imagem
                            if (BmpUtil.save(bufferedImage, arquivos.getPath())) {
                                bufferedImage = ImageIO.read(new File(arquivos.getPath()));
                                System.out.println("Imagem salva");
                            }
                        }
                        // Criar uma nova imagem RGB
                        BufferedImage newBufferedImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
                        Graphics2D graphics = newBufferedImage.createGraphics();
                        // Painting the canvas white first makes transparent pixels come out white,
                        // since TYPE_INT_RGB keeps no alpha.
                        graphics.setColor(Color.WHITE);
                        graphics.fillRect(0, 0, newBufferedImage.getWidth(), newBufferedImage.getHeight());
                        graphics.drawImage(bufferedImage, 0, 0, null);
                        graphics.dispose();
                        ImageIO.write(newBufferedImage, "jpg", new File(destino + sName));
                    } catch (IOException ioException) {
                        // Errors are logged per file, so one bad image does not stop the batch; a
                        // null from ImageIO.read for an unreadable file reaches the second catch
                        // as a NullPointerException.
                        System.out.println("Erro de E/S ao ler/escrever arquivo: " + ioException.getMessage());
                    } catch (NullPointerException nullPointerException) {
                        System.out.println("Erro de ponteiro nulo: " + nullPointerException.getMessage());
                    }

                }
            }
        }
    }

    //Jpeg
    public void ConverterJPEG() throws IOException {

        // Reads JpegBmp.txt in the same pair format, so this method and Converter3x4 share one
        // folder setting.
        Scanner scanner = new Scanner(new FileReader("JpegBmp.txt")).useDelimiter("\\r\\n");
        while (scanner.hasNext()) {
            diretorio = scanner.next();
            destino = scanner.next();
            diretorio = diretorio.toUpperCase();
            destino = destino.toUpperCase();
        }

        System.out.println(diretorio);
        System.out.println(destino);
        File file = new File(diretorio);
        File[] afile = file.listFiles();
        //LOOP recebe o arquivo
        for (int i = 0; i < afile.length; i++) {
            File arquivos = afile[i];
            String sName = arquivos.getName();
            if (arquivos.getPath().contains(".jpg")) {
                //Extenção Bmp no Final
                sName = sName.replaceAll("jpg", "bmp").replace("PROF", "");
                System.out.println(sName);
                try {
                    BufferedImage bufferedImage = ImageIO.read(new File(arquivos.getPath()));
                    // Criar uma nova imagem RGB
                    BufferedImage newBufferedImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
                    newBufferedImage.createGraphics().drawImage(bufferedImage, 0, 0, Color.WHITE, null);          //Gravar a imagem convertida para BMP
                    ImageIO.write(newBufferedImage, "bmp", new File(destino + sName));
                    // This delete runs only after the BMP write returns, so a failed read or write
                    // leaves the JPEG in place for a later run; a failed delete prints nothing.
                    if (arquivos.delete()) {
                        System.out.println(arquivos.getName() + " foi deletado!");
                    }
                } catch (IOException | NullPointerException erro) {
                    System.out.println("Verifique a Imagem:" + sName + " erro:" + erro);
                }
            }
        }
    }

    //3x4
    public void Converter3x4() throws IOException {

        Scanner scanner = new Scanner(new FileReader("JpegBmp.txt")).useDelimiter("\\r\\n");
        while (scanner.hasNext()) {
            diretorio = scanner.next();
            destino = scanner.next();
            diretorio = diretorio.toUpperCase();
            destino = destino.toUpperCase();
        }

        System.out.println(diretorio);
        System.out.println(destino);
        File file = new File(diretorio);
        File[] afile = file.listFiles();

        //LOOP recebe o arquivo
        for (int i = 0; i < afile.length; i++) {
            File arquivos = afile[i];
            String sName = arquivos.getName();
            if (arquivos.getPath().contains(".jpg")) {
                //Extenção Bmp no Final
                sName = sName.replaceAll("jpg", "bmp");
                System.out.println(sName);
                try {
                    // 108x144 is a 3:4 frame, and the source is stretched to it whatever its own
                    // ratio, so a 600x600 photo is squeezed horizontally.
                    int new_w = 108;
                    int new_h = 144;
                    BufferedImage imagem = ImageIO.read(new File(arquivos.getPath()));
                    BufferedImage new_img = new BufferedImage(new_w, new_h, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = new_img.createGraphics();
                    g.drawImage(imagem, 0, 0, new_w, new_h, null);
                    g.dispose();
                    //Gravando nova imagem convertida                                 
                    ImageIO.write(new_img, "bmp", new File(destino + sName));
                    // As in ConverterJPEG, the source is deleted only after the resized BMP has
                    // been written.
                    if (arquivos.delete()) {
                        System.out.println(arquivos.getName() + " foi deletado!");
                    }

                } catch (IOException | NullPointerException erro) {
                    System.out.println("Verifique a Imagem:" + sName + " erro:" + erro);
                }
            }
        }
    }

    //Logo da Escola
    public void ConverterLogoEscola() throws IOException {

        Scanner scanner = new Scanner(new FileReader("BmpJpeg.txt")).useDelimiter("\\r\\n");
        while (scanner.hasNext()) {
            diretorio = scanner.next();
            destino = scanner.next();
            diretorio = diretorio.toUpperCase();
            destino = destino.toUpperCase();
        }
        // Removing FOTOS points both paths one level up, e.g. "C:\ESCOLA\FOTOS" becomes
        // "C:\ESCOLA\".
        diretorio = diretorio.replaceAll("FOTOS", "");
        destino = destino.replaceAll("FOTOS", "");
        // k runs from 1 to 9; each pass lists the folder again and converts only the files
        // matching that number.
        for (int k = 1; k < 10; k++) {
            System.out.println(k);
            System.out.println(diretorio);
            System.out.println(destino);
            File file = new File(diretorio);
            File[] afile = file.listFiles();
            //LOOP recebe o arquivo
            for (int i = 0; i < afile.length; i++) {
                File arquivos = afile[i];
                String sName = arquivos.getName();
                // For k = 3 this looks for "logo_da_escola03.bmp" anywhere in the path; the name
                // must be lowercase, because the folder part is upper-cased.
                if (arquivos.getPath().contains("logo_da_escola0" + k + ".bmp")) {
                    //Extenção Jpg no Final
                    sName = sName.replaceAll("bmp", "jpg");
                    System.out.println(sName);
                    try {
                        BufferedImage bufferedImage = ImageIO.read(new File(
                                arquivos.getPath()));
                        // Obter o modelo de cores
                        ColorModel color = bufferedImage.getColorModel();
                        // Verificar a profundidade de cores
                        if (color.getPixelSize() == 32) {
                            System.out.println("Depth = " + color.getPixelSize());
                            //Ler novamente a imagem
                            if (BmpUtil.save(bufferedImage, arquivos.getPath())) {
                                bufferedImage = ImageIO.read(new File(arquivos.getPath()));
                                System.out.println("Imagem salva");
                            }
                        }
                        // Criar uma nova imagem RGB
                        BufferedImage newBufferedImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
                        newBufferedImage.createGraphics().drawImage(bufferedImage, 0, 0, Color.WHITE, null); //Gravar a imagem convertida para JPEG                                                                
                        ImageIO.write(newBufferedImage, "jpg", new File(destino + sName));
                    } catch (IOException | NullPointerException erro) {
                        // Unlike Converter, both exception types share one handler, which prints
                        // the exception itself.
                        System.out.println("Verifique a Imagem:" + sName + " erro:" + erro);
                    }
                }
            }
        }
    }
}
