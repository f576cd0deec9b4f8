/*
 * Runs ListarArquivos.listarFilesTermina once as a standalone entry point.
 */
package br.com.almelin.esistema;

public class TesteListaArquivos {
    public static void main(String[] args)  {
        ListarArquivos lista = new ListarArquivos();
        lista.listarFilesTermina();
    }
}
