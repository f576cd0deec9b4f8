/*
 * Opens a fresh JDBC connection on each call to the esistema MySQL database on localhost with
 * fixed credentials; the caller closes it, as the test helper sql does with try-with-resources.
 */
package br.com.almelin.esistema;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Conexão com o banco central.
 */
public class ConexaoMySQL {

    private static final String URL = "jdbc:mysql://localhost:3306/esistema";
    private static final String USUARIO = "esistema";
    private static final String SENHA = "esistema";

    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(URL, USUARIO, SENHA);
    }
}
