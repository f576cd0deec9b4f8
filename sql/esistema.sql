-- Tabelas que os comandos do Esistema leem e gravam.

CREATE TABLE IF NOT EXISTS analytics_gestor (
    contrato INT,
    usuario INT,
    programa VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS alunos (
    matricula INT PRIMARY KEY,
    nome VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS versao (
    contrato INT PRIMARY KEY,
    versao VARCHAR(50),
    date DATE,
    topo VARCHAR(50),
    versao_banco VARCHAR(255),
    versao_php VARCHAR(50),
    so VARCHAR(100),
    data_limite DATE,
    atualizacao_gestor INT NOT NULL DEFAULT 0,
    atualizacao_web INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS atualizacao (
    versao VARCHAR(50) PRIMARY KEY,
    atualizacao_gestor INT,
    atualizacao_web INT
);

CREATE TABLE IF NOT EXISTS novoano (
    contrato INT,
    escola INT,
    novoano INT,
    item01 VARCHAR(100),
    ritem01 INT,
    item02 VARCHAR(100),
    ritem02 INT,
    item03 VARCHAR(100),
    ritem03 INT,
    item04 VARCHAR(100),
    ritem04 INT,
    item05 VARCHAR(100),
    ritem05 INT,
    item06 VARCHAR(100),
    ritem06 INT,
    item07 VARCHAR(100),
    ritem07 INT,
    item08 VARCHAR(100),
    ritem08 INT,
    item09 VARCHAR(100),
    ritem09 INT,
    item10 VARCHAR(100),
    ritem10 INT,
    item11 VARCHAR(100),
    ritem11 INT,
    item12 VARCHAR(100),
    ritem12 INT,
    item13 VARCHAR(100),
    ritem13 INT,
    item14 VARCHAR(100),
    ritem14 INT,
    item15 VARCHAR(100),
    ritem15 INT,
    item16 VARCHAR(100),
    ritem16 INT,
    item17 VARCHAR(100),
    ritem17 INT,
    item18 VARCHAR(100),
    ritem18 INT,
    item19 VARCHAR(100),
    ritem19 INT,
    item20 VARCHAR(100),
    ritem20 INT,
    data VARCHAR(50),
    PRIMARY KEY (contrato, escola, novoano)
);

CREATE TABLE IF NOT EXISTS financli (
    cod_cliente INT PRIMARY KEY,
    atrasos INT
);

CREATE TABLE IF NOT EXISTS monitmen (
    pasta_leitura VARCHAR(255)
);
