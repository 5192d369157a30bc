package config;

/**
 * The text settings that ExceptionText keeps by default for the error texts it builds.
 */
public class FormatConfig {
}
