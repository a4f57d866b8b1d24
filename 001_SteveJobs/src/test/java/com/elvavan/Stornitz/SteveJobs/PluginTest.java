/*
 * Tests the single-job plugin end to end by sending console lines to an in-process Server that
 * loaded target/classes, so commands, events and data files all pass through the plugin's own
 * code. Each test gets a new temporary folder and a new server from start, so players.yml and
 * config.yml never carry over between tests. run clears the captured output first, so an assertion
 * sees only what its own lines printed. configure writes config.yml and then types 'jobs reload',
 * so the edit applies without a restart. A line such as 'as Steve jobs join miner' runs a command
 * as a player, and 'break Alex 14' makes Alex break a block with id 14.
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
    /**
     * JUnit makes this folder fresh for each test method and deletes it afterwards; the server
     * keeps the plugin's data under it in plugins/SteveJobs.
     */
    @TempDir
    Path dir;
    /**
     * Receives both console output and players' messages, because the same autoflushing
     * PrintStream goes to the Server, which hands it to the console sender and to every player it
     * makes.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        // Loading also enables the plugin, so the enable message and the files written at enable
        // exist before any test line runs; that is why the first test reads out and strings.yml
        // without calling run.
        server.load(new File("target/classes"));
    }

    /** What the console printed for these lines. */
    private String run(String... lines) {
        // Without this reset, the enable message and the output of earlier lines would still be in
        // the buffer and could satisfy a contains check that these lines did not cause.
        out.reset();
        for (String line : lines) {
            server.line(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private Path data(String name) {
        return dir.resolve("plugins/SteveJobs/" + name);
    }

    /** Replaces the jobs section and world settings of config.yml, then reloads. */
    private void configure(String yaml) throws Exception {
        // The yaml replaces the whole file rather than merging with it, so any key left out of
        // yaml is gone from config.yml after the reload.
        Files.writeString(data("config.yml"), yaml);
        run("jobs reload");
    }

    @Test
    void startWritesTheFilesAndStopSavesTheConfig() throws Exception {
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("SteveJobs enabled !"));
        assertTrue(Files.readString(data("strings.yml")).contains("no_exist_or_no_job"));
        // Deleting config.yml before stop makes the last assertion prove that disabling writes the
        // config back, rather than the file surviving from enable.
        Files.delete(data("config.yml"));
        assertTrue(run("stop").contains("SteveJobs disabled !"));
        assertTrue(Files.readString(data("config.yml")).contains("miner"));
    }

    @Test
    void jobsAloneShowsTheUsage() {
        assertTrue(run("jobs").contains("/jobs set <player> <job>"));
    }

    @Test
    void setStoresTheJobInPlayersYml() throws Exception {
        assertTrue(run("jobs set Steve miner").contains("You gave the job §6miner§a to §6Steve"));
        assertTrue(Files.readString(data("players.yml")).contains("job: miner"));
        assertTrue(Files.readString(data("strings.yml")).contains("define:"));
        assertTrue(run("jobs set Alex wizard").contains("The job wizard does not exist."));
        assertTrue(run("jobs set Steve farmer").contains("Steve already has a job."));
        assertTrue(run("jobs set Steve").contains("/jobs set <pseudo> <job>"));
        // Alex is not op, so his permissions come from the plugin.yml defaults; the next check
        // shows the refused set wrote nothing for him.
        assertTrue(run("as Alex jobs set Alex miner").contains("[Alex] §cError: You do not have the permission."));
        assertFalse(Files.readString(data("players.yml")).contains("Alex"));
    }

    @Test
    void resetClearsTheJob() throws Exception {
        run("jobs set Steve miner");
        assertTrue(run("jobs reset Steve").contains("You removed the job of §6Steve"));
        assertFalse(Files.readString(data("players.yml")).contains("Steve"));
        assertTrue(run("jobs reset Steve").contains("Error: Steve does not exist or has no job."));
    }

    @Test
    void joinIsForPlayersWithoutAJob() {
        assertTrue(run("jobs join miner").contains("This command can only be used by ingame players."));
        assertTrue(run("as Steve jobs join miner").contains("[Steve] §aYou joined the job §6miner"));
        assertTrue(run("as Steve jobs join farmer").contains("You already have a job."));
        // 'Miner' with a capital still joins the miner job, which Alex's break of block 14 then
        // shows.
        assertTrue(run("as Alex jobs join Miner", "break Alex 14").contains("break: done"));
        assertTrue(run("as Ann jobs join Hunter", "fish Ann").contains("fish: done"));
    }

    @Test
    void leaveDropsTheJob() {
        run("as Steve jobs join miner");
        assertTrue(run("as Steve jobs leave").contains("You left the job §6miner"));
        assertTrue(run("as Steve jobs leave").contains("Error: You have no job."));
    }

    @Test
    void listNamesTheJobsOrSaysThereAreNone() throws Exception {
        assertTrue(run("as Steve jobs list").contains("Available jobs : miner, farmer, hunter"));
        // 'jobs: none' makes jobs a plain string instead of a section, and list then reports that
        // no job is available.
        configure("jobs: none\n");
        assertTrue(run("jobs list").contains("No job is available."));
    }

    @Test
    void reloadReadsTheEditedFiles() throws Exception {
        Files.writeString(data("strings.yml"), "break: 'Ask a %job%.'\n");
        // replace_air_onBreak true is why the refused break below leaves block 0 instead of 14;
        // miner is the only job, so %job% in the edited string becomes miner.
        configure("all_world_enabled: true\nreplace_air_onBreak: true\njobs:\n  miner:\n    block_break: 14\n");
        String broken = run("break Alex 14");
        assertTrue(broken.contains("[Alex] Ask a miner."));
        assertTrue(broken.contains("block: 0"));
    }

    @Test
    void breakIsRefusedOutsideTheClaimingJob() {
        run("jobs set Steve miner");
        // Steve holds miner and Alex holds nothing, so Alex is refused; with the config written at
        // start, the refused block keeps its id 14.
        assertTrue(run("break Alex 14").contains("[Alex] §cThe job §6miner§c is needed to break this block.\nbreak: cancelled\nblock: 14"));
        assertTrue(run("break Steve 14").contains("break: done"));
        // No job lists id 1, so breaking it needs no job.
        assertTrue(run("break Alex 1").contains("break: done"));
    }

    @Test
    void otherActionsAreRefusedOutsideTheClaimingJob() {
        run("jobs set Steve hunter", "jobs set Bob miner", "jobs set Ann farmer");
        assertTrue(run("click Alex 61").contains("The job §6hunter§c is needed to use this block.\nclick: cancelled"));
        assertTrue(run("click Steve 61").contains("click: done"));
        assertTrue(run("craft Alex 257").contains("needed to craft this item.\ncraft: cancelled\nresult: 0x0"));
        assertTrue(run("craft Bob 257").contains("result: 257x1"));
        // The death itself is not cancelled (kill: done); only the drops are emptied and the
        // experience set to 0 for a killer without hunter.
        assertTrue(run("kill zombie Alex").contains("needed to loot this mob.\nkill: done\ndrops: [], experience: 0"));
        assertTrue(run("kill zombie Steve").contains("drops: [367x1], experience: 5"));
        // With no killer named, the drops and experience stay as the server set them, so the loot
        // check applies only to kills by players.
        assertTrue(run("kill zombie").contains("drops: [367x1], experience: 5"));
        assertTrue(run("fish Alex").contains("The job §6hunter§c is needed to fish.\nfish: cancelled"));
        assertTrue(run("fish Steve").contains("fish: done"));
        assertTrue(run("shear Alex").contains("The job §6farmer§c is needed to shear.\nshear: cancelled"));
        assertTrue(run("shear Ann").contains("shear: done"));
    }

    @Test
    void onlyEnabledWorldsAreRestricted() throws Exception {
        String jobs = "jobs:\n  miner:\n    block_break: 14\n";
        configure("all_world_enabled: false\nenabled_world: [World]\n" + jobs);
        assertTrue(run("break Alex 14").contains("break: cancelled"));
        // Alex stays in nether, since the server keeps each player after first use; 'World' in the
        // list still caught Alex in 'world' above, so world names compare without case.
        assertTrue(run("tp Alex nether", "break Alex 14").contains("break: done"));
        configure("all_world_enabled: true\n" + jobs);
        // Alex is still in nether here, so all_world_enabled true restricts that world too.
        assertTrue(run("break Alex 14").contains("break: cancelled"));
    }

    @Test
    void anotherJobsClaimDeniesEvenWhenTheOwnJobClaimsToo() throws Exception {
        configure("all_world_enabled: true\njobs:\n  a:\n    block_break: 4,14\n    abilities: [fish]\n"
                + "  b:\n    block_break: 14\n    abilities: [fish]\n");
        run("jobs set Steve a", "jobs set Bob b");
        // Job a lists ids 4 and 14, b lists only 14, and both list fish; Steve's own job a claims
        // 14 too, yet b's claim refuses him, so a claim by any other job denies.
        assertTrue(run("break Steve 14").contains("§6b§c is needed"));
        assertTrue(run("break Bob 14").contains("§6a§c is needed"));
        // A jobless player hitting 14 is told b, the later of the two claiming jobs in config
        // order; for id 4 only a claims it, as the last check shows.
        assertTrue(run("break Alex 14").contains("§6b§c is needed"));
        assertTrue(run("break Steve 4").contains("break: done"));
        assertTrue(run("fish Steve").contains("§6b§c is needed"));
        assertTrue(run("break Alex 4").contains("§6a§c is needed"));
    }
}
