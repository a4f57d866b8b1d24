/*
 * Tests the French single-job plugin, where config.yml lists jobs under metiers and players.yml
 * stores each player's job under metier, by sending console lines to an in-process Server loaded
 * from target/classes. Each test has a new temporary folder and server. write puts hand-made YAML
 * into the data folder, creating the folder if needed, and the tests then type 'jobs reload' so
 * that the plugin reads it.
 */
package com.elvavan.Stornitz.SteveJobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in server's console with this module's plugin loaded and enabled. */
class PluginTest {
    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
    }

    /** What the console printed for these lines. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.line(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private Path data(String name) {
        return dir.resolve("plugins/SteveJobs/" + name);
    }

    private void write(String name, String text) throws Exception {
        // createDirectories does nothing when the folder exists, so write works whether or not the
        // plugin made the folder at enable.
        Files.createDirectories(data(""));
        Files.writeString(data(name), text);
    }

    @Test
    void startAndStop() throws Exception {
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("SteveJobs enabled !"));
        assertTrue(run("stop").contains("SteveJobs disabled !"));
        // mineur in the config written on stop shows that the config saved at disable holds the
        // French job names.
        assertTrue(Files.readString(data("config.yml")).contains("mineur"));
    }

    @Test
    void jobsAloneShowsTheUsage() {
        assertTrue(run("jobs").contains("/jobs set <player> <job>"));
    }

    @Test
    void setStoresTheMetierInPlayersYml() throws Exception {
        assertTrue(run("jobs set Bob mineur").contains("Vous avez défini le metier de§6 mineur §aà§6 Bob"));
        assertTrue(Files.readString(data("players.yml")).contains("metier: mineur"));
        assertTrue(run("jobs set Ann magicien").contains("Erreur : Ce metier n'existe pas."));
        assertTrue(run("jobs set Bob fermier").contains("Le joueur §6Bob§a a déjà un metier."));
        assertTrue(run("jobs set Bob").contains("Erreur : /jobs set <pseudo> <job>"));
        // Ann is not op and is refused, and the check after it shows players.yml gained nothing
        // for her.
        assertTrue(run("as Ann jobs set Ann mineur").contains("[Ann] §cErreur : Vous n'avez pas la permission."));
        assertFalse(Files.readString(data("players.yml")).contains("Ann"));
    }

    @Test
    void resetClearsTheMetier() throws Exception {
        run("jobs set Bob mineur");
        assertTrue(run("jobs reset Bob").contains("Vous avez enlevé le metier de §6Bob"));
        assertFalse(Files.readString(data("players.yml")).contains("Bob"));
        assertTrue(run("jobs reset Bob").contains("Le joueur §6Bob§a n'existe pas ou n'a pas de metier."));
    }

    @Test
    void joinIsForPlayersWithoutAMetier() {
        assertTrue(run("jobs join mineur").contains("This command can only be used by ingame players."));
        assertTrue(run("as Ann jobs join fermier").contains("[Ann] §aVous avez rejoint le metier de§6 fermier"));
        assertTrue(run("as Ann jobs join mineur").contains("Erreur : Vous avez déjà un metier."));
        // 'Mineur' joins mineur regardless of case, which Bob's break of block 14 then shows.
        assertTrue(run("as Bob jobs join Mineur", "break Bob 14").contains("break: done"));
    }

    @Test
    void leaveDropsTheMetier() {
        run("as Ann jobs join fermier");
        assertTrue(run("as Ann jobs leave").contains("Vous avez quitter le metier de §6fermier"));
        assertTrue(run("as Ann jobs leave").contains("Erreur : Vous n'avez pas de metier."));
    }

    @Test
    void listNamesTheMetiers() {
        assertTrue(run("as Ann jobs list").contains("[Ann] Metiers disponibles : mineur, fermier, forgeron"));
    }

    @Test
    void reloadReadsFilesEditedByHand() throws Exception {
        // Ann's hand-written entry names potier, a metier that exists only in the config written
        // below, so the reload has to read both files.
        write("players.yml", "Ann:\n  metier: potier\n");
        write("config.yml", "enabled_world: [world]\nreplace_air_onBreak: true\n"
                + "metiers:\n  potier:\n    block_break: 82\n  mineur:\n    block_break: 14\n");
        run("jobs reload");
        assertTrue(run("jobs list").contains("potier, mineur"));
        assertTrue(run("break Ann 82").contains("break: done"));
        // Bob has no metier, so potier's claim on 82 refuses him, and replace_air_onBreak true
        // turns the block to 0.
        assertTrue(run("break Bob 82").contains("Le metier §6potier§c est requis pour casser ce bloc.\nbreak: cancelled\nblock: 0"));
    }

    @Test
    void actionsAreRefusedToOtherMetiers() {
        run("jobs set Bob mineur", "jobs set Ann fermier");
        // With the config from start, a refused block keeps its id 14.
        assertTrue(run("break Ann 14").contains("[Ann] §cLe metier §6mineur§c est requis pour casser ce bloc.\nbreak: cancelled\nblock: 14"));
        assertTrue(run("break Bob 14").contains("break: done"));
        assertTrue(run("click Bob 58").contains("Le metier §6fermier§c est requis pour utiliser ce bloc.\nclick: cancelled"));
        assertTrue(run("click Ann 58").contains("click: done"));
        assertTrue(run("craft Ann 257").contains("est requis pour crafter ce bloc.\ncraft: cancelled\nresult: 0x0"));
        assertTrue(run("craft Bob 257").contains("result: 257x1"));
        // With the config from start, nether is not restricted, so the same break is allowed
        // there.
        assertTrue(run("tp Ann nether", "break Ann 14").contains("break: done"));
    }

    @Test
    void theLastClaimingMetierIsNamedAndIdsMatchExactly() throws Exception {
        // Ids are split on ';', and WORLD in capitals still covers the players' world; a claims 4
        // and 14, b claims 14 and ' 15' with a leading space.
        write("config.yml", "enabled_world: [WORLD]\nmetiers:\n  a:\n    block_break: 4;14\n"
                + "  b:\n    block_break: 14; 15\n");
        run("jobs reload", "jobs set Bob a");
        // Both a and b claim 14, and b, the later of the two, is named, even to Bob, whose own
        // metier a also claims it.
        assertTrue(run("break Ann 14").contains("§6b§c est requis"));
        assertTrue(run("break Ann 4").contains("§6a§c est requis"));
        assertTrue(run("break Bob 14").contains("§6b§c est requis"));
        assertTrue(run("break Bob 4").contains("break: done"));
        // The test expects b's ' 15', space included, not to match id 15, so 15 is free to break.
        assertTrue(run("break Ann 15").contains("break: done"));
    }
}
