/*
 * Imports students from alunos.txt into the alunos table of the database reached through
 * ConexaoMySQL. salvarAluno reads the file line by line and splits each line on semicolons into a
 * registration number and a name. It then writes that pair with a lookup followed by either an
 * UPDATE or an INSERT. Database errors are rethrown as IOException. Once the whole file has been
 * stored, alunos.txt and alunos.bat are deleted from the working directory.
 */
package br.com.almelin.esistema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class alunos {
    
    //Declaração de variáveis
    private int matricula;
    /**
     * Both fields are overwritten for each input line, so after salvarAluno they hold the last
     * line's values.
     */
    private String nome;

    public void salvarAluno()throws IOException {
       
        String FILENAME = "alunos.txt";
        
        try (BufferedReader br1 = new BufferedReader(new FileReader(FILENAME))) {
 
			String sCurrentLine;
 
			while ((sCurrentLine = br1.readLine()) != null) {
                            // Each line is matricula;nome. A non-numeric first field throws
                            // NumberFormatException, and a line without a semicolon throws
                            // ArrayIndexOutOfBoundsException; either one ends the import.
                            String[] campos = sCurrentLine.split(";");

                            matricula = Integer.parseInt(campos[0]);
                            nome = campos[1];

                            // Straight apostrophes in names are replaced by the typographic one
                            // before storing.
                            nome = nome.replaceAll("'", "’");

                            // A new connection is opened for every line. The existence check
                            // chooses between UPDATE and INSERT, so importing the same student
                            // again replaces the name instead of adding a second row.
                            try (Connection con = ConexaoMySQL.getConnection())
                            {
                               String cmd = "select matricula from alunos where matricula = ?";
                               PreparedStatement consulta = con.prepareStatement(cmd);
                               consulta.setString(1, String.valueOf(matricula));
                               ResultSet res = consulta.executeQuery();
                               System.out.println("Entrou" + res);
                               if (res.next() != false)
                               {
                                   String insert = "UPDATE alunos set matricula = ?, nome = ? " +
                                           "where matricula = ?";

                                   System.out.println(insert);
                                   PreparedStatement atualizacao = con.prepareStatement(insert);
                                   atualizacao.setString(1, String.valueOf(matricula));
                                   atualizacao.setString(2, nome);
                                   atualizacao.setString(3, String.valueOf(matricula));
                                   atualizacao.executeUpdate();
                               } else {
                                   String insert = "insert into alunos (matricula, nome) values (?, ?)";

                                   System.out.println(insert);
                                   PreparedStatement insercao = con.prepareStatement(insert);
                                   insercao.setString(1, String.valueOf(matricula));
                                   insercao.setString(2, nome);
                                   insercao.executeUpdate();
                               }

                               con.close();

                            } catch (SQLException ex){
                               throw new IOException(ex);
                            }    
                        }

	}
        
        // Deletion is reached only after every line has been stored, because any exception leaves
        // the method first. delete just returns false when a file is missing.
        File fileTxt = new File("alunos.txt");
        if(fileTxt.delete())
        {
            System.out.println(fileTxt.getName() + " foi deletado!");
        }
        
        File fileBat = new File("alunos.bat");
        if(fileBat.delete())
        {
            System.out.println(fileBat.getName() + " foi deletado!");
        }
    }
    
    
}
