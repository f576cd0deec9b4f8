/*
 * Synchronises a financli table from a text file that holds one client code and one delay count
 * per line, separated by a semicolon. Each line is parsed into the two fields, then a lookup by
 * cod_cliente decides between an UPDATE of atrasos and an INSERT of a new row. The fields only
 * carry the current line's values from parsing to the SQL. Any exception stops the run before the
 * deletions at the end, so the input file and financli.bat stay in place.
 */
package br.com.almelin.esistema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FinanCli {

    private int cod_cliente;
    private int atrasos;

    public void salvarFinanCli(String FILENAME) throws IOException {
        try (BufferedReader br1 = new BufferedReader(new FileReader(FILENAME))) {

            String sCurrentLine;

            while ((sCurrentLine = br1.readLine()) != null) {
                // Dividir a linha em seções com base no separador ";"
                String[] campos = sCurrentLine.split(";");
                // Armazenar os valores nas variáveis correspondentes
                cod_cliente = Integer.parseInt(campos[0]);
                atrasos = Integer.parseInt(campos[1]);
                
                // A new connection is opened for every line.
                try (Connection con = ConexaoMySQLLocal.getConnection()) {
                    // The statements are built from the parsed ints, so only digits and an
                    // optional minus sign reach the SQL text.
                    String cmd = "select cod_cliente "
                            + "from financli "
                            + "where cod_cliente = " + cod_cliente;

                    ResultSet res = con.createStatement().executeQuery(cmd);
                    System.out.println("Entrou" + res);
                    // An existing row is updated, otherwise one is inserted; for the line "15;3"
                    // the update reads UPDATE financli set cod_cliente =15, atrasos =3 where
                    // cod_cliente = 15.
                    if (res.next()) {
                        String insert = "UPDATE financli set cod_cliente ="
                                + cod_cliente + ", atrasos ="
                                + atrasos + " where cod_cliente = " + cod_cliente;
                        System.out.println(insert);
                        con.createStatement().executeUpdate(insert);

                    } else {

                        String insert = "insert into financli (cod_cliente, atrasos)"
                                + " values ("
                                + cod_cliente + "," + atrasos + ")";
                        System.out.println(insert);
                        con.createStatement().executeUpdate(insert);
                    }
                    con.close();
                } catch (SQLException ex) {
                    throw new IOException(ex);
                }
            }
        }
        // The input file and the fixed "financli.bat" are deleted only when every line was saved.
        File fileTxt = new File(FILENAME);
        if (fileTxt.delete()) { 
            System.out.println(fileTxt.getName() + " foi deletado!");
        }
        // The .bat name is fixed and resolved against the working directory, not the input file's
        // folder.
        File fileBat = new File("financli.bat");
        if (fileBat.delete()) { 
            System.out.println(fileBat.getName() + " foi deletado!");
        }
    }
}
