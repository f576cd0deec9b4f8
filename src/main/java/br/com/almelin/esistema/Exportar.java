package br.com.almelin.esistema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringJoiner;

/**
 * Runs SQL queries read from a text file and either prints the rows or writes them to files.
 */
public class Exportar {

    private String query;
    private String sArquivoDestino;

    /**
     * Every line of the file is one query; anything after the first ";" is ignored here.
     */
    public void exportarTelaComando(String FILENAME) throws IOException {

        // The input file is read as ISO-8859-1, so it must be saved in that encoding for accented
        // text to come through intact.
        try (BufferedReader myBuffer = new BufferedReader(new InputStreamReader(new FileInputStream(FILENAME), "ISO-8859-1"))) {
            
            String linha;
            try (Connection con = ConexaoMySQL.getConnection()) {
                Statement stm = con.createStatement();
                while ((linha = myBuffer.readLine()) != null) {
                    try {
                        // Dividindo a linha em campos
                        String[] campos = linha.split(";", -1);
                        query = campos[0];                        
                        ResultSet res = stm.executeQuery(query);
                        //Captura o resultado da consulta
                        ResultSetMetaData metaData = res.getMetaData();
                        // Obtendo o número de colunas
                        int numeroDeColunas = metaData.getColumnCount();
                        // Iterando pelos resultados
                        while (res.next()) {
                            // Criando um StringJoiner para acumular os valores de uma linha
                            StringJoiner joiner = new StringJoiner(", ", "[", "]");
                            // Iterando pelas colunas para montar o resultado
                            for (int coluna = 1; coluna <= numeroDeColunas; coluna++) {
                                String nomeDaColuna = metaData.getColumnName(coluna);
                                // Adicionando o valor da célula ao StringJoiner
                                joiner.add(nomeDaColuna + "=" + res.getObject(coluna));
                            }
                            // Imprimindo a linha com os valores separados por vírgulas
                            System.out.println(joiner.toString());
                        }
                    } catch (ArrayIndexOutOfBoundsException exception) {
                        System.out.println(exception);
                    }
                }
                con.close();
            } catch (SQLException e) {
                throw new IOException(e);
            }
        }
        // The input file is deleted only when every query ran, so a failed run can be repeated
        // from the same file.
        File fileTxt = new File(FILENAME);
        if (fileTxt.delete()) { 
            System.out.println(fileTxt.getName() + " foi deletado!");
        }
        System.out.println("Registro(s) Executado(s)");
    }
    /**
     * Each line is "query;destination path". The rows are written without a header, one line per
     * row and each value followed by ";".
     */
    public void exportarTextoComando(String FILENAME) throws IOException {

        try (BufferedReader myBuffer = new BufferedReader(new InputStreamReader(new FileInputStream(FILENAME), "ISO-8859-1"))) {
            
            String linha;
            try (Connection con = ConexaoMySQL.getConnection()) {
                Statement stm = con.createStatement();
                while ((linha = myBuffer.readLine()) != null) {
                    try {
                        // Dividindo a linha em campos
                        String[] campos = linha.split(";", -1);
                        query = campos[0];   
                        // A line with no ";" throws here and is skipped, and that skip is only
                        // printed.
                        sArquivoDestino = campos[1];    
                        // Criar um objeto File
                        File fArqEx = new File(sArquivoDestino);
                        // Verificar se o arquivo existe
                        if (fArqEx.exists()) {
                            // Deletar o arquivo
                            fArqEx.delete();
                        }
                        // FileWriter truncates an existing file anyway. Because of the delete
                        // above, the destination is recreated from scratch for every line.
                        try (FileWriter fwArq = new FileWriter(fArqEx)) {
                            ResultSet res = stm.executeQuery(query);
                            //Captura o resultado da consulta
                            ResultSetMetaData metaData = res.getMetaData();
                            // Obtendo o número de colunas
                            int numeroDeColunas = metaData.getColumnCount();
                            // Iterando pelos resultados
                            while (res.next()) {
                                // Criando um StringJoiner para acumular os valores de uma linha
                                StringJoiner joiner = new StringJoiner(";", "", ";");
                                // Iterando pelas colunas para montar o resultado
                                for (int coluna = 1; coluna <= numeroDeColunas; coluna++) {
                                    // Adicionando o valor da célula ao StringJoiner
                                    joiner.add(res.getObject(coluna) + "");
                                }
                                // Imprimindo a linha com os valores separados por ponto e vírgula
                                System.out.println(joiner.toString());
                                // CRLF line endings are written whatever the platform.
                                fwArq.write(joiner.toString() + "\r\n");
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException exception) {
                        System.out.println(exception);
                    }
                }
                con.close();
            } catch (SQLException e) {
                throw new IOException(e);
            }
        }
        File fileTxt = new File(FILENAME);
        if (fileTxt.delete()) { 
            System.out.println(fileTxt.getName() + " foi deletado!");
        }
        System.out.println("Registro(s) Executado(s)");
    }        
}
