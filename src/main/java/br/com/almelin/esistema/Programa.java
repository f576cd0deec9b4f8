/*
 * Records one program-usage entry. salvar reads contrato, usuario and programa as CR LF-separated
 * tokens from the given file, inserts them as one row into analytics_gestor, and then deletes that
 * file and its .bat twin. When the file holds several records, only the last is inserted; an empty
 * file inserts 0, 0 and null.
 */
package br.com.almelin.esistema;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Scanner;

public class Programa {

    private int contrato;
    private int usuario;
    private String programa;

    public void salvar(String File1) throws IOException {

        // Crie um objeto Scanner que lê palavras de acordo com o delimitador
        try (Scanner scanner = new Scanner(new FileReader(File1)).useDelimiter("\\r\\n")) {

            // Use o loop while para ler todos os campos com base no delimitador
            while (scanner.hasNext()) {
                // parseInt does not trim, so surrounding spaces throw NumberFormatException.
                contrato = Integer.parseInt(scanner.next());
                usuario = Integer.parseInt(scanner.next());
                programa = scanner.next();
            }

            // Feche o objeto Scanner após a leitura
            scanner.close();
        }
        
        System.out.println(contrato);     
        System.out.println(usuario);     
        System.out.println(programa);       
        try (Connection con = ConexaoMySQL.getConnection()) {
            String insert = "insert into analytics_gestor (contrato, usuario, programa)"
                    + " values (?, ?, ?)";               
            System.out.println(insert);
            try (PreparedStatement ps = con.prepareStatement(insert)) {
                ps.setInt(1, contrato);
                ps.setInt(2, usuario);
                ps.setString(3, programa);
                ps.executeUpdate();
            }
            
            con.close();
            File fileTxt = new File(File1);
            if (fileTxt.delete()) { 
                System.out.println(fileTxt.getName() + " foi deletado!");
            }
            // replace changes every ".txt" in the path, not just the extension: "dados.txt"
            // becomes "dados.bat". A path without ".txt" is left as is, so the second delete finds
            // the file already gone and prints nothing.
            File1 = File1.replace(".txt", ".bat");
            File fileBat = new File(File1);
            if (fileBat.delete()) { 
                System.out.println(fileBat.getName() + " foi deletado!");
            }            
        } catch (SQLException ex) {
            throw new IOException(ex);
        }
    }
}
