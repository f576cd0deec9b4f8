/*
 * Prints the name of each regular file in the working directory whose name ends in .txt, one per
 * line.
 */
package br.com.almelin.esistema;

import java.io.File;

/**
 * Lista os arquivos .txt da pasta de trabalho.
 */
public class ListarArquivos {

    public void listarFilesTermina() {
        File[] arquivos = new File(".").listFiles();
        // listFiles gives null when the directory can't be read, and then nothing is printed.
        if (arquivos == null) {
            return;
        }
        for (File arquivo : arquivos) {
            // The suffix check is case-sensitive, and a folder named like x.txt is skipped by
            // isFile.
            if (arquivo.isFile() && arquivo.getName().endsWith(".txt")) {
                System.out.println(arquivo.getName());
            }
        }
    }
}
