/*
 * Converts the images in a fixed folder to JPEG and writes each copy beside its source. The
 * constructor does all the work. It first prints the source and destination line pairs from a text
 * file. It then lists the folder, derives a .jpg path for each file, skips files whose target
 * already exists, and redraws the rest onto a white RGB canvas before writing them. main only runs
 * the constructor and prints the stack trace of any IOException.
 */
package br.com.almelin.esistema;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class BmpJpeg {
    private String diretorio="C:\\sietex\\bitmaps\\Biblioteca";
    private String destino="C:\\xampp\\htdocs\\escola\\imagens";

    public BmpJpeg() throws IOException{
        boolean exists;
        System.out.println("Aguarde...");
        // Tokens are split on LF only, so on CRLF files each token keeps its trailing carriage
        // return; every pass of the loop takes two tokens.
        Scanner scanner = new Scanner(new FileReader("C:\\Users\\Usuario\\Documents\\NetBeansProjects\\BmpJpeg\\src\\bmpjpeg\\BmpJpeg.txt")).useDelimiter("\\n");
        while(scanner.hasNext()) {
              String sOri=scanner.next();
              String sDes=scanner.next();
              System.out.println(sOri);
              System.out.println(sDes);
            }
            File file = new File(diretorio);
            File[] afile = file.listFiles();
            // listFiles returns null when the folder is missing, so the loop then throws
            // NullPointerException.
            //LOOP recebe o arquivo
            for (int i=0;i<afile.length;i++) 
            {
                File arquivos  = afile[i];
                String sDestino  = arquivos.getPath();
                //Extenção Jpg no Final
                sDestino=sDestino.replaceAll("bmp","jpg");
                boolean retval = sDestino.contains(".jpg");
                exists= new File(sDestino).exists();
               // An existing .jpg maps to itself and lands here, as does a BMP converted on an
               // earlier run, so reruns never rewrite a file.
               if( exists )
                {
                    System.out.println(sDestino+" Já existe");
                }
                 else if (retval) { 
                     System.out.println(sDestino+" Criado");
                    BufferedImage bufferedImage = ImageIO.read( new File(arquivos.getPath()));
                    BufferedImage newBufferedImage = new BufferedImage(bufferedImage.getWidth(),bufferedImage.getHeight(),BufferedImage.TYPE_INT_RGB);
                    // Passing Color.WHITE as background fills transparent pixels with white, since
                    // TYPE_INT_RGB has no alpha channel.
                    newBufferedImage.createGraphics().drawImage(bufferedImage, 0, 0, Color.WHITE, null);
                    ImageIO.write(newBufferedImage, "jpg", new File(sDestino));
                }
            }
    }

    public static void main(String[] args) {
    
        try {
            System.out.print("Convertendo...");
            new BmpJpeg();
            System.out.print("Fim...");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
