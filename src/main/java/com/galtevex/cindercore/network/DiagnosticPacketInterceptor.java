package com.galtevex.cindercore.network;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.S2FPacketSetSlot;
import net.minecraft.network.play.server.S30PacketWindowItems;

/**
 * DiagnosticPacketInterceptor is a custom ChannelDuplexHandler that inspects
 * outbound packets, specifically focusing on analyzing S30PacketWindowItems and S2FPacketSetSlot packets.
 * <p>
 * The fields of S30PacketWindowItems, including ItemStack arrays and their NBT data, are logged
 * to the console. S2FPacketSetSlot packets are recursively dumped to a file.
 * All packets are passed on unchanged.
 *
 * @see ChannelDuplexHandler
 * @see ItemStack
 * @see S30PacketWindowItems
 * @see S2FPacketSetSlot
 */
public class DiagnosticPacketInterceptor extends ChannelDuplexHandler {

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // Every outbound message is printed, whatever its type, once per write before any
        // inspection.
        System.out.println("[CinderCore] Final Packet Inspection: " + msg.getClass().getName());

        if (msg instanceof S30PacketWindowItems) {
            analyze(msg);
        }
        if (msg instanceof S2FPacketSetSlot) {
            System.out.println("[CinderCore] Detected S2FPacketSetSlot. Handling:");
            handlePacket(msg);
        }
        // Forwarding happens only after inspection finishes, so the file dump for a set-slot
        // packet delays that packet on this thread. The message and promise are passed on
        // unchanged.
        super.write(ctx, msg, promise);
    }

    /**
     * Analyzes and logs the fields and contents of the given Object.
     * Specifically checks for ItemStack arrays, logging the contents and NBT data.
     *
     * @param packet The packet being analyzed.
     */
    private void analyze(Object packet) {

        // getDeclaredFields returns this class's own fields, including static ones, but none
        // inherited from superclasses.
        for (Field f : packet.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            try {
                Object value = f.get(packet);

                if (value instanceof ItemStack[]) {
                    ItemStack[] items = (ItemStack[]) value;
                    System.out.println("[CinderCore] " + f.getName() + " contains " + items.length + " items");
                    for (ItemStack item : items) {
                        // Null slots in the array are skipped without any output.
                        if (item != null) {
                            System.out.println("    Item: " + item.func_82833_r() + ", ID: " + Item.func_150891_b(item.func_77973_b()));

                            // Check if the item has NBT data
                            if (item.func_77942_o()) {
                                System.out.println("    NBT Tag: " + item.func_77978_p());
                            } else {
                                System.out.println("    Item does not have NBT data.");
                            }
                        }
                    }

                } else {

                    // Null values print as the text "null" instead of throwing.
                    String valueString = value != null ? value.toString() : "null";
                    System.out.println("[CinderCore] Field: " + f.getName() + " - Value: " + valueString);
                }

            } catch (IllegalAccessException e) {
                // Log an error if we cannot access the field
                System.out.println("[CinderCore] Unable to access field: " + f.getName());
            }
        }

    }

    /**
     * Recursively inspects the given Object and writes its state to the provided BufferedWriter.
     * Skips fields and classes that are deemed unnecessary or overly complex.
     *
     * @param obj     The object to inspect.
     * @param depth   Current depth in the object graph for formatting output.
     * @param visited A set to keep track of already inspected objects to avoid cycles.
     * @param writer  The writer for outputting inspection results.
     * @throws IOException If writing to the output fails.
     */
    private void inspectObjectRecursively(Object obj, int depth, Set<Object> visited, BufferedWriter writer) throws IOException {

        if (obj == null) return;

        // Log ItemStacks and stop at those without an item
        if (obj instanceof ItemStack) {

            ItemStack itemStack = (ItemStack) obj;
            // A stack whose func_77973_b() is null returns before the visited check, so it is
            // never marked visited or walked.
            if (itemStack.func_77973_b() == null) {
                writeIndented("Skipping ItemStack with null item", depth, writer);
                return;
            } else {
                writeIndented("Found ItemStack with item " + itemStack.func_77973_b(), depth, writer); // Log each ItemStack
            }
        }

        // The visited set compares by identity, so a repeat of the same instance stops recursion
        // even if its equals or hashCode is overridden, and this is what breaks reference cycles.
        // Skipped classes are never added to visited. The ItemStack log above runs before this
        // check, so an ItemStack reached twice is reported twice.
        if (visited.contains(obj) || shouldSkipClass(obj.getClass())) return;

        visited.add(obj);
        writeIndented("Inspecting object: " + obj.getClass().getName(), depth, writer);

        // Array elements go one level deeper. Null elements return at the first check, and there
        // is no depth limit other than the visited set and the skip lists.
        if (obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                Object arrayElement = Array.get(obj, i);
                inspectObjectRecursively(arrayElement, depth + 1, visited, writer);
            }
        } else {
            for (Field field : obj.getClass().getDeclaredFields()) {
                // Fields are matched by simple name in every class. A field named, for example,
                // "locale" or "TYPE" is skipped wherever it is declared, and it is never read or
                // made accessible.
                if (shouldSkipField(field.getName())) continue;

                field.setAccessible(true);
                try {
                    Object value = field.get(obj);
                    // Null fields are omitted entirely, with no "null" line, unlike analyze.
                    if (value == null) continue;

                    writeIndented("Field: " + field.getName() + " - Type: " + field.getType().getName() + " - Value: ", depth, writer);

                    // Leaf values are printed one level deeper, under their field line. Everything
                    // else, including enums and collections, is walked recursively.
                    if (isComplexObject(value)) {
                        inspectObjectRecursively(value, depth + 1, visited, writer);
                    } else {
                        writeIndented(value.toString(), depth + 1, writer);
                    }
                } catch (IllegalAccessException e) {
                    writeIndented("Unable to access field: " + field.getName(), depth, writer);
                }
            }
        }
    }

    /**
     * Logs the current pipeline handlers for debugging purposes.
     *
     * @param ctx The current ChannelHandlerContext.
     */
    private void logPipelineHandlers(ChannelHandlerContext ctx) {

        System.out.println("[MyMod] Current Pipeline Handlers:");
        for (Map.Entry<String, ChannelHandler> entry : ctx.pipeline()) {
            String handlerName = entry.getKey();
            ChannelHandler handler = entry.getValue();
            System.out.println("  Handler Name: " + handlerName + ", Handler Type: " + handler.getClass().getName());
        }

    }


    /**
     * Determines if a field should be inspected based on its type.
     *
     * @param field The field to evaluate.
     * @return True if the field should be inspected.
     */
    private boolean shouldBeInspected(Field field) {

        return !field.getType().equals(Currency.class);

    }


    /**
     * Determines if a specific field should be skipped during inspection.
     *
     * @param fieldName The name of the field to evaluate.
     * @return True if the field should be skipped.
     */
    private boolean shouldSkipField(String fieldName) {

        // List of fields you want to skip
        Set<String> fieldsToSkip = new HashSet<>(Arrays.asList(
                "maximumIntegerDigits",
                "minimumIntegerDigits",
                "maximumFractionDigits",
                "minimumFractionDigits",
                "roundingMode",
                "isFastPath",
                "fastPathCheckNeeded",
                "currentSerialVersion",
                "minExponentDigits",
                "useExponentialNotation",
                "serialVersionOnStream",
                "currency",
                "locale",
                "exponential",
                "exponentialSeparator",
                "monetarySeparator",
                "intlCurrencySymbol",
                "positivePrefix",
                "positiveSuffix",
                "negativePrefix",
                "negativeSuffix",
                "posPrefixPattern",
                "posSuffixPattern",
                "negPrefixPattern",
                "negSuffixPattern",
                "multiplier",
                "groupingSize",
                "decimalSeparatorAlwaysShown",
                "parseBigDecimal",
                "isCurrencyFormat",
                "symbols",
                "protectionBase",
                "POSITIVE_INFINITY",
                "NEGATIVE_INFINITY",
                "NaN",
                "MAX_VALUE",
                "MIN_VALUE",
                "MIN_NORMAL",
                "MAX_EXPONENT",
                "MIN_EXPONENT",
                "SIZE",
                "BYTES",
                "TYPE",
                "reflectionFactory",
                "allPermDomain",
                "useCaches",
                "serialPersistentFields",
                "initted",
                "serialVersionUID",
                "DEFAULT_CAPACITY",
                "EMPTY_ELEMENTDATA",
                "DEFAULTCAPACITY_EMPTY_ELEMENTDATA",
                "maxProtection",
                "WOOD",
                "STONE",
                "IRON",
                "GOLD",
                "DIAMOND",
                "EMERALD",
                "__OBFID"
        ));

        // Return true if the field name is in the set of fields to skip
        return fieldsToSkip.contains(fieldName);


    }

    /**
     * Determines if a specific class should be skipped during inspection.
     *
     * @param clazz The class to evaluate.
     * @return True if the class should be skipped.
     */
    private boolean shouldSkipClass(Class<?> clazz) {


        // List of class names you want to skip
        Set<String> classesToSkip = new HashSet<>(Arrays.asList(
                "java.lang.Character",
                "java.security.Principal",
                "java.math.RoundingMode",
                "java.util.Locale",
                "java.security.Principal[]",
                "java.security.ProtectionDomain",
                "java.security.PermissionCollection",
                "sun.reflect.ReflectionFactory",
                "java.security.Permission",
                "java.util.concurrent.ConcurrentHashMap",
                "java.util.Currency",
                "org.apache.logging.log4j.util.PropertiesUtil",
                "org.apache.logging.log4j.status.StatusLogger",
                "org.apache.logging.log4j.core.Logger",
                "org.apache.logging.log4j.core.Logger$PrivateConfig",
                "org.apache.logging.log4j.core.config.LoggerConfig",
                "java.text.DecimalFormatSymbols",

                "lotr.common.LOTRCreativeTabs",
                "lotr.common.item.LOTRItemSpawnEgg",
                "lotr.common.item.LOTRItemArmor",
                "lotr.common.item.LOTRMaterial",

                "java.text.DecimalFormat",
                "java.text.DigitList",
                "java.util.HashMap",
                "java.lang.Class",
                "com.google.common.collect.HashBiMap",
                "java.util.UUID",
                "java.util.Random",
                "sun.misc.Unsafe",
                "cpw.mods.fml.common.registry.FMLControlledNamespacedRegistry",

                "net.minecraft.item.Item$ToolMaterial"

        ));

        // Return true if the class name is in the set of classes to skip
        return classesToSkip.contains(clazz.getName());
    }


    /**
     * Checks if the given object is complex and should be inspected further.
     *
     * @param obj The object to evaluate.
     * @return True if the object is deemed complex.
     */
    private boolean isComplexObject(Object obj) {

        // Character is not a Number, so it needs its own check to be printed as a leaf.
        if (obj instanceof Character) return false;  // Avoid inspecting Character objects


        // Boxed numbers, booleans, characters and strings count as leaves. Any other non-null
        // object counts as complex.
        return obj != null &&
                !obj.getClass().isPrimitive() &&
                !(obj instanceof String) &&
                !(obj instanceof Number) &&
                !(obj instanceof Boolean);

    }

    /**
     * Writes an indented message to the BufferedWriter.
     *
     * @param message The message to write.
     * @param depth   The depth level for indentation.
     * @param writer  The BufferedWriter for output.
     */
    private void writeIndented(String message, int depth, BufferedWriter writer) {

        StringBuilder indentation = new StringBuilder();
        // Two spaces per level, so depth 3 gives six spaces of indentation.
        for (int i = 0; i < depth; i++) {
            indentation.append("  ");
        }

        // A failed write is printed and swallowed. The dump goes on with the next line, so this
        // method never propagates an IOException.
        try {
            writer.write(indentation.toString() + message + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Handles the inspection of the given packet.
     *
     * @param packet The packet to inspect.
     */
    public void handlePacket(Object packet) {

        // Call the method to inspect the packet
        BufferedWriter writer = createFileWriter("packet_inspection.txt");
        // A null writer means the file could not be opened. In that case the packet is not dumped
        // at all.
        if (writer != null) {
            // A fresh visited set per packet means objects shared between packets are dumped again
            // each time.
            Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());


            try {
                inspectObjectRecursively(packet, 0, visited, writer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // close also flushes the buffer. Without it the file could stay empty or be cut off.
            // It runs even after an IOException from the inspection.
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Creates a BufferedWriter for logging packet inspection results.
     *
     * @param fileName The name of the file to write to.
     * @return A BufferedWriter instance, or null if the file cannot be opened.
     */
    private BufferedWriter createFileWriter(String fileName) {

        try {
            // The relative name resolves against the process working directory.
            File file = new File(fileName);
            // FileWriter without the append flag truncates the file. Each set-slot packet
            // overwrites the previous dump, so only the latest one remains.
            FileWriter fileWriter = new FileWriter(file);
            return new BufferedWriter(fileWriter);
        } catch (IOException e) {
            e.printStackTrace();
            // The error is printed here, and the caller checks for null instead of catching.
            return null;
        }

    }

}
