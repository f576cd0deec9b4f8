/*
 * Reads conexao.properties from the working directory on every call and opens a JDBC connection
 * with its url, usuario and senha keys; a missing key is passed to DriverManager as null.
 */
package br.com.almelin.esistema;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Conexão com o banco indicado em conexao.properties (url, usuario, senha) da pasta de trabalho.
 */
public class ConexaoMySQLProperties {

    public static Connection getConnection() throws SQLException {
        Properties propriedades = new Properties();
        try (FileInputStream arquivo = new FileInputStream("conexao.properties")) {
            propriedades.load(arquivo);
        } catch (IOException e) {
            // Wrapping the read error keeps SQLException as the only checked exception callers
            // handle, with the IOException kept as cause.
            throw new SQLException("Erro ao ler conexao.properties: " + e.getMessage(), e);
        }
        return DriverManager.getConnection(propriedades.getProperty("url"),
                propriedades.getProperty("usuario"), propriedades.getProperty("senha"));
    }
}
