/*
 * Tests the multi-job plugin through console lines sent to an in-process Server loaded from
 * target/classes, with a new temporary folder and server for each test. Besides commands and
 * events it drives the economy: the server registers its own Economy when built, 'money Bob 60'
 * sets Bob's balance to exactly 60, and 'money Bob' prints it. 'jobs config <key> <value>' changes
 * a setting while the server runs, and the tests read config.yml afterwards to check that each
 * change was saved as well as applied.
 */
package com.elvavan.Stornitz.SteveJobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.milkbowl.vault.economy.Economy;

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

    private String read(String name) throws Exception {
        return Files.readString(dir.resolve("plugins/SteveJobs/" + name));
    }

    @Test
    void startWritesTheFiles() throws Exception {
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("SteveJobs enabled !"));
        assertTrue(read("config.yml").contains("maxjobs: 2"));
        // The strings file name carries the language code, en here, which
        // reloadReadsTheEditedFilesAndHandsThemOn switches to xx.
        assertTrue(read("strings_en.yml").contains("join_for"));
        assertTrue(run("stop").contains("SteveJobs disabled !"));
    }

    @Test
    void joinChecksInTheCodesOrderAndTakesThePrice() throws Exception {
        assertTrue(run("jobs join miner").contains("This command can only be used by ingame players."));
        run("jobs config enabled_world world");
        // With only world enabled, the join in nether is refused for the world; back in world,
        // each following join fails at the next check, so the assertions walk the checks in order.
        assertTrue(run("tp Bob nether", "as Bob jobs join miner").contains("[Bob] §cJobs are not enabled in this world."));
        assertTrue(run("tp Bob world", "as Bob jobs join").contains("Error : /jobs join <job>"));
        assertTrue(run("as Bob jobs join wizard").contains("This job does not exist."));
        // t and f are taken as booleans; with per-job permissions on, Bob, who is not op, lacks
        // the permission for miner.
        run("jobs config per_job_permission t");
        assertTrue(run("as Bob jobs join miner").contains("You do not have the permission to join this job."));
        run("jobs config per_job_permission f");
        assertTrue(run("as Bob jobs join miner").contains("[Bob] §aYou joined the job §6miner§a!"));
        assertTrue(read("players.yml").contains("- miner"));
        assertTrue(run("as Bob jobs join miner").contains("You already have this job."));
        // Bob holds miner, so a limit of 1 blocks farmer; raising it to 3 keeps the count check
        // out of the way of the later checks.
        run("jobs config maxjobs 1");
        assertTrue(run("as Bob jobs join farmer").contains("You cannot hold more jobs."));
        run("jobs config maxjobs 3");
        // Ann has no job, so blacksmith, which needs another job first, is refused.
        assertTrue(run("as Ann jobs join blacksmith").contains("This job needs another job first."));
        run("jobs add Bob hunter");
        // Bob now holds miner and hunter, and farmer clashes with one of them.
        assertTrue(run("as Bob jobs join farmer").contains("This job does not go with one of your jobs."));
        assertTrue(run("money Bob 49", "as Bob jobs join blacksmith").contains("You do not have enough money for this job."));
        // money sets the balance rather than adding to it: 49 is too little, and from 60 the join
        // withdraws 50, leaving 10.0.
        String joined = run("money Bob 60", "as Bob jobs join blacksmith", "money Bob");
        assertTrue(joined.contains("You joined the job §6blacksmith§a for §650§a.\nBob has 10.0"));
        assertTrue(read("players.yml").contains("- blacksmith"));
    }

    @Test
    void aPaidJoinLooksUpAnEconomyRegisteredAfterTheStart() throws Exception {
        // Stops the server from start and builds another over the same folder, registering null
        // for Economy before the plugin loads, and the first join below expects no economy to be
        // found.
        server.stop();
        server = new Server(dir.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.getServicesManager().register(Economy.class, null);
        server.load(new File("target/classes"));
        assertTrue(run("as Bob jobs join hunter").contains("[Bob] §cNo economy is available to pay for this job."));
        // This Economy is registered only after enable, with 150 for Bob; the join at price 100
        // leaving 50 shows that the plugin looks the economy up at join time.
        Economy bank = new Economy();
        bank.depositPlayer("Bob", 150);
        server.getServicesManager().register(Economy.class, bank);
        assertTrue(run("as Bob jobs join hunter").contains("You joined the job §6hunter§a for §6100"));
        assertEquals(50, bank.getBalance("Bob"));
    }

    @Test
    void infoShowsTheJobs() {
        run("as Bob jobs join miner", "as Bob jobs join farmer");
        assertTrue(run("as Bob jobs info").contains("[Bob] §aYour jobs: miner, farmer"));
        assertTrue(run("as Ann jobs info").contains("[Ann] You have no job."));
        assertTrue(run("jobs info Bob").contains("§6Bob§a has the jobs: miner, farmer"));
        assertTrue(run("jobs info Ann").contains("§6Ann§c has no job."));
        assertTrue(run("as Ann jobs info Bob").contains("You do not have the permission."));
        assertTrue(run("jobs info").contains("This command can only be used by ingame players."));
    }

    @Test
    void leaveAndLeaveallDropJobs() throws Exception {
        run("as Bob jobs join miner", "as Bob jobs join farmer");
        assertTrue(run("as Bob jobs leave miner").contains("You left the job §6miner"));
        assertTrue(run("as Bob jobs leave miner").contains("You do not have the job §6miner"));
        assertTrue(run("as Bob jobs leaveall").contains("You left all your jobs."));
        assertFalse(read("players.yml").contains("farmer"));
        assertTrue(run("as Bob jobs leaveall").contains("You have no job."));
    }

    @Test
    void listShowsOnlyTheJobsThePlayerMayJoin() {
        String all = "Available jobs : miner, farmer, hunter, blacksmith";
        assertTrue(run("as Bob jobs list").contains(all));
        // With per-job permissions on, the list is filtered per sender: non-op Bob sees none,
        // while the console and op Bob see all four jobs.
        run("jobs config per_job_permission t");
        assertTrue(run("as Bob jobs list").contains("[Bob] §cNo job is available."));
        assertTrue(run("jobs list").contains(all));
        assertTrue(run("op Bob", "as Bob jobs list").contains(all));
    }

    @Test
    void adminAddsRemovesAndResets() throws Exception {
        assertTrue(run("jobs add Ann hunter").contains("You gave the job §6hunter§a to §6Ann"));
        assertTrue(run("jobs add Ann hunter").contains("§6Ann§c already has this job."));
        assertTrue(run("jobs add Ann wizard").contains("This job does not exist."));
        assertTrue(run("jobs remove Ann miner").contains("§6Ann§c does not have this job."));
        assertTrue(run("jobs add Ann miner", "jobs remove Ann hunter").contains("You took the job §6hunter§a from §6Ann"));
        assertTrue(run("jobs reset Ann").contains("You removed every job of §6Ann"));
        assertFalse(read("players.yml").contains("miner"));
        assertTrue(run("jobs reset Ann").contains("§6Ann§c has no job."));
        assertTrue(run("as Ann jobs add Ann miner").contains("You do not have the permission."));
        assertTrue(run("jobs add Bob Miner", "break Bob 14").contains("break: done"));
    }

    @Test
    void configIsSavedAndInForceAtOnce() throws Exception {
        run("jobs config enabled_world world", "jobs config enabled_world end");
        // enabled_world appends to a YAML list in the order given; '-world' below removes an
        // entry, and joins there are refused again.
        assertTrue(read("config.yml").contains("  - world\n  - end\n"));
        assertTrue(run("jobs config enabled_world -world").contains("SteveJobs is now disabled in §6world"));
        assertTrue(run("as Bob jobs join miner").contains("Jobs are not enabled in this world."));
        // The key is typed in lower case yet saved as replace_air_onBreak; words such as maybe and
        // x are refused, while t is taken as true.
        assertTrue(run("jobs config replace_air_onbreak maybe").contains("Must be §6true§c or §6false"));
        assertTrue(run("jobs config maxjobs many").contains("Must be a number."));
        assertTrue(run("jobs config per_job_permission x").contains("Must be §6true§c or §6false"));
        run("jobs config enabled_world world", "jobs config replace_air_onbreak t", "jobs config maxjobs 1", "jobs config per_job_permission t");
        assertTrue(read("config.yml").contains("maxjobs: 1"));
        assertTrue(read("config.yml").contains("replace_air_onBreak: true"));
        assertTrue(read("config.yml").contains("per_job_permission: true"));
        // Bob has no job, so the break is refused, and replace_air_onBreak now being true turns
        // the block to 0.
        assertTrue(run("break Bob 14").contains("block: 0"));
        assertTrue(run("as Bob jobs join miner").contains("You do not have the permission to join this job."));
    }

    @Test
    void reloadReadsTheEditedFilesAndHandsThemOn() throws Exception {
        // strings_xx.yml gives only the keys none and max_jobs, whose texts the assertions below
        // expect in place of the English ones.
        Files.writeString(dir.resolve("plugins/SteveJobs/strings_xx.yml"), "none: 'Rien'\nmax_jobs: 'Assez'\n");
        Files.writeString(dir.resolve("plugins/SteveJobs/config.yml"), read("config.yml").replace("lang: en", "lang: xx"));
        run("jobs reload");
        assertTrue(run("jobs config per_job_permission t", "as Bob jobs list").contains("[Bob] Rien"));
        // The config command after a reload still writes config.yml, so the reloaded config is the
        // one being saved.
        assertTrue(read("config.yml").contains("per_job_permission: true"));
        // Bob is made op here so that he may join under per-job permissions, and deop'd for the
        // break, since an op skips the action checks, as the op fish at the end of
        // actionsAreRefusedWithoutAJobThatListsThem shows.
        run("jobs config replace_air_onbreak t", "jobs config maxjobs 1", "op Bob");
        assertTrue(run("deop Bob", "break Bob 14").contains("block: 0"));
        // maxjobs 1 stops the second join, and the refusal text comes from strings_xx.yml.
        assertTrue(run("op Bob", "as Bob jobs join miner", "as Bob jobs join farmer").contains("[Bob] §cAssez"));
    }

    @Test
    void actionsAreRefusedWithoutAJobThatListsThem() {
        // Bob holds miner, and Ann holds farmer and hunter; each pair below shows an action
        // refused to the player whose jobs do not list it and allowed to the other.
        run("jobs add Bob miner", "jobs add Ann farmer", "jobs add Ann hunter");
        assertTrue(run("break Ann 14").contains("[Ann] §cYour jobs do not allow you to break this block.\nbreak: cancelled"));
        assertTrue(run("break Bob 14").contains("break: done"));
        assertTrue(run("place Ann 4").contains("place this block.\nplace: cancelled"));
        assertTrue(run("place Bob 4").contains("place: done"));
        assertTrue(run("click Bob 58").contains("The job §6farmer§c is needed to use this block.\nclick: cancelled"));
        assertTrue(run("click Ann 58").contains("click: done"));
        assertTrue(run("craft Ann 257").contains("craft this item.\ncraft: cancelled\nresult: 0x0"));
        assertTrue(run("craft Bob 257").contains("result: 257x1"));
        // click sets the player's target block: after clicking 61 the take is checked and the
        // refusal closes the inventory, while after clicking 1 the same take passes.
        assertTrue(run("click Ann 61", "take Ann 265").contains("smelt this item.\ntake: cancelled\ninventory: closed"));
        assertTrue(run("click Bob 61", "take Bob 265").contains("take: done\ninventory: open"));
        assertTrue(run("click Ann 1", "take Ann 265").contains("take: done"));
        assertTrue(run("kill cow Bob").contains("loot this mob.\nkill: done\ndrops: [], experience: 0"));
        assertTrue(run("kill cow Ann").contains("drops: [367x1], experience: 5"));
        // With no killer, a cow still loses its loot while a pig keeps the drops the server set,
        // so an unheld claim on a mob empties its loot.
        assertTrue(run("kill cow").contains("drops: [], experience: 0"));
        assertTrue(run("kill pig").contains("drops: [367x1], experience: 5"));
        assertTrue(run("fish Bob").contains("fish: cancelled"));
        assertTrue(run("fish Ann").contains("fish: done"));
        assertTrue(run("shear Bob").contains("shear: cancelled"));
        assertTrue(run("shear Ann").contains("shear: done"));
        // Once op, Bob fishes freely, while the next output line is Ann's break refusal, so being
        // op exempts only that player.
        assertTrue(run("op Bob", "fish Bob", "break Ann 14").contains("fish: done\n[Ann]"));
    }

    @Test
    void chatPrefixFillsTheMarkerWithTheFirstJob() {
        // [STEVEJOBS] in the chat format is replaced with Bob's first job in the order given,
        // farmer.
        run("chatformat [STEVEJOBS] <%1$s> %2$s", "jobs add Bob farmer", "jobs add Bob miner");
        assertTrue(run("chat Bob hello there").contains("[farmer] <Bob> hello there"));
        // Ann has no job, so the marker is replaced with nothing and the line keeps the space that
        // followed it.
        assertTrue(run("chat Ann hi").contains("\n <Ann> hi"));
    }

    @Test
    void enabledWorldsAreTheListedOnesOrAll() {
        // Bob is jobless and in nether; with the config from start, the break there is refused.
        assertTrue(run("tp Bob nether", "break Bob 14").contains("break: cancelled"));
        run("jobs config enabled_world World");
        // Listing only World lifts the restriction in nether, and 'World' still matches Bob's
        // 'world' below, so world names compare without case.
        assertTrue(run("break Bob 14").contains("break: done"));
        assertTrue(run("tp Bob world", "break Bob 14").contains("break: cancelled"));
    }
}
