/*
 * Unchecked exception for a property whose content doesn't match its artifact type; getMessage
 * builds the text from both fields.
 */
package norvelor.dsl

class IllegalConfigurationException extends RuntimeException{

    ArtifactType artifactType
    def actualContent

    @Override
    String getMessage() {
        "illegal content for property $artifactType, content should be a ${artifactType.getTypeDescription()} " +
                "but instead has content $actualContent"
    }
}
